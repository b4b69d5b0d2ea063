/*
 * Shows one collection, passed in the Intent under "collection", as a header of details and entry
 * actions above a paged list of comments on it. onCreate builds the header and list, fills the
 * header from the collection and requests the comment count; the first onResume loads the
 * collection's entries into items (cache first, then network) and the first comment page into
 * list. items feeds the read and download buttons, while list backs the CommentAdapter, whose rows
 * send messages to handler naming a comment by position. Comment paging keeps a page counter with
 * 20 comments per request, and pull-to-refresh, a posted comment and the first resume all reset it
 * to 0.
 */
package com.tormevex.tools.etata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.etool.read.Article;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.tormevex.etool.user.UserForwardHelper;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.base.view.CollapsibleTextView;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.comment.Comment;
import com.tormevex.etool.comment.CommentAdapter;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.comment.CommentContent;
import com.tormevex.etool.comment.CommentLauncher;
import com.tormevex.etool.comment.CommentSummary;
import com.tormevex.comment.SuperCommentActivity;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebook.R;
import com.tormevex.listen.FileDownload;
import com.tormevex.listen.FileDownloadCallBack;
import com.tormevex.listen.ListenDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewTataCollectionDetailActivity extends SuperCommentActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.XListViewListener {
    private ImageView mainImage;
    private TextView titleText;
    private TextView downloadText;
    private TextView mainCatagoryText;
    TextView chapterNumText;
    TextView saveBtn;
    private CollapsibleTextView descText;
    private View detailContainer;
    private TextView bookCommentNumText;
    View commentHeader;
    TextView commentBtn ;
    private TextView readBtn;

    TataActicle collection;
    EListView mListView;
    CommentAdapter mAdapter;
    SwipeRefreshLayout mSwipeLayout;
    private static int LOAD_SIZE = 10;
    /**
     * Makes onResume load entries and comments only the first time the activity resumes, not on
     * every return to it.
     */
    private boolean isFirst = true;

    boolean isReply;

    /**
     * Comments shown by mAdapter; list positions are ListView positions minus one, because the
     * header takes position 0.
     */
    List<Comment> list = new ArrayList<>();
    private String channel = "index";
    private int from = 0;
    /**
     * Count of non-empty comment pages loaded so far; the next request starts at page * 20, so
     * page 2 fetches comments 40 to 59.
     */
    int page = 0;
    int position = -1;

    /**
     * onCreate reads the collection back with getSerializableExtra under the same "collection"
     * key.
     */
    public static void toNewTataCollectionDetailActivity(Activity activity, TataActicle collection) {
        Intent intent = new Intent(activity, NewTataCollectionDetailActivity.class);
        intent.putExtra("collection", collection);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }

    /**
     * The collection's entries, filled by loadMenus and read by the read and download buttons.
     */
    List<TataActicle> items = new ArrayList<>();
    /**
     * Receives messages from CommentAdapter rows carrying a text value and the comment's position
     * as a string; the comment is looked up before the switch, so every message type needs a
     * numeric position within list.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String msgStr = bundle.getString(CommentAdapter.COMMENT_HANDLER_VALUE_KEY);
            Integer position = Integer.valueOf(bundle.getString(CommentAdapter.COMMENT_POSITION_KEY));
            Comment comment = list.get(position);

            switch (msg.what) {
                case CommentAdapter.COMMENT_HANDLER_MESSAGE_MENU_VALUE:
                    ToastUtil.show(msgStr);
                    break;
                case CommentAdapter.COMMENT_HANDLER_MESSAGE_IMG_VALUE:
                    XgnyyImageViewActivity.toImageViewerAct(NewTataCollectionDetailActivity.this, comment);
                    break;
                case CommentAdapter.COMMENT_HANDLER_MESSAGE_ZAN_VALUE: {
                    //0减踩 1增踩
                    int type = 1;
                    // Toggles the mark: a comment already marked (isOpraton() == 1) sends 0,
                    // anything else sends 1.
                    if (comment.isOpraton() == 1) {
                        type = 0;
                    }
                    // A final copy so the anonymous listener below can capture the chosen type.
                    final int finalType = type;
                    CommentDataMan.getInstance().opratePointComment(comment.getId(), type, new ThreadHelper.TaskListener<String>() {
                        @Override
                        public void onFinished(Task<String> task) {
                            // Only the exact reply "success" counts; then the local comment is
                            // updated through doAfterSuccessComment and the list redrawn, so the
                            // change shows without reloading.
                            if (!TextUtils.isEmpty(task.getT()) && task.getT().equals("success")) {
                                CommentDataMan.getInstance().doAfterSuccessComment(comment, finalType);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }

                                XgnyPv pv = new XgnyPv();
                                pv.pvTopicReplyPoint(comment != null ? String.valueOf(comment.getPageid()) : "");
                            }
                        }

                        @Override
                        public void onError(Exception e, String msg) {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.show(msg);
                            } else {
                                ToastUtil.show("操作失败");
                            }
                        }
                    });
                }
                break;
                case CommentAdapter.COMMENT_HANDLER_MESSAGE_REPLY_VALUE: {
                    // isReply with replyTargetId and pageid marks the next submission from the
                    // input box as a reply to this comment; the box is prefilled with the draft
                    // cached under "menu_" plus the target id.
                    isReply = true;
                    if (comment != null) {
                        replyTargetId = comment.getId();
                        pageid = comment.getPageid();
                        commentInputBoxDialog.setHint("回复"+comment.getUserName());
                        String history = CommentDataMan.getInstance().getCacheHistory("menu_" + getTargetId());
                        commentInputBoxDialog.setContent(history);
                        commentInputBoxDialog.show();
                        if (focusHandler == null) {
                            focusHandler = new Handler();
                        }
                        // focusHandler is created once and reused; focusInput runs 350 ms after
                        // the dialog's show call.
                        focusHandler.postDelayed(focusInput, 350);
                        XgnyPv pv = new XgnyPv();
                        pv.pvTopicReplyPos(comment != null ? String.valueOf(comment.getPageid()) : "");
                    }
                }
                break;

            }
        }
    };

    /**
     * The cache fills items and the count text at once; the network result then replaces items
     * only when non-empty, so an empty result or an error keeps the cached entries.
     */
    private void loadMenus() {
        String menuId = String.valueOf(collection.getId());
        List<TataActicle> cacheItems = TataDataMan.getDataMan().loadCacheByMenu(menuId);
        if (cacheItems != null && cacheItems.size() > 0) {
            this.items.clear();
            this.items.addAll(cacheItems);
            chapterNumText.setText(cacheItems.size() + "个条目");
        }
        TataDataMan.getDataMan().listTataActicleById(menuId, new ThreadHelper.TaskListener<List<TataActicle>>() {
            @Override
            public void onFinished(Task<List<TataActicle>> task) {
                if (task.getT() != null && task.getT().size() > 0) {
                    items.clear();
                    items.addAll(task.getT());
                    mAdapter.notifyDataSetChanged();

                    chapterNumText.setText(items.size() + "个条目");

                }
            }

            @Override
            public void onError(Exception e, String msg) {
            }
        });
    }

    /**
     * Inflates without attaching because addHeaderView attaches the view; the view fields set here
     * are dereferenced by initData and refreshBookDetailInfo, so this must run before them.
     */
    private View getHeaderView(ViewGroup container) {
        View headerView = LayoutInflater.from(this).inflate(com.tormevex.radio.R.layout.tata_menu_detail_head, container, false);

        mainImage = (ImageView) headerView.findViewById(com.tormevex.radio.R.id.mainImage);
        titleText = (TextView) headerView.findViewById(com.tormevex.radio.R.id.titleText);
        downloadText = (TextView) headerView.findViewById(com.tormevex.radio.R.id.downloadText);
        mainCatagoryText = (TextView) headerView.findViewById(com.tormevex.radio.R.id.mainCatagoryText);
        chapterNumText = (TextView) headerView.findViewById(com.tormevex.radio.R.id.chapterNumText);
        saveBtn = (TextView) headerView.findViewById(com.tormevex.radio.R.id.saveBtn);
        readBtn = (TextView) headerView.findViewById(com.tormevex.read.R.id.readBtn);

        detailContainer = headerView.findViewById(com.tormevex.radio.R.id.detailContainer);
        commentHeader = headerView.findViewById(com.tormevex.radio.R.id.commentHeader);
        bookCommentNumText = (TextView) headerView.findViewById(com.tormevex.radio.R.id.bookCommentNumText);

        chapterNumText.setText("0" + "个条目");

        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Books win over articles: when any entry is a book, the first book opens with all
                // books as its list, otherwise the first article opens; with neither, a toast is
                // shown.
                if (items.isEmpty()) return;
                List<EBook> books = new ArrayList<EBook>();
                List<Article> articles = new ArrayList<Article>();
                for (TataActicle tt : items) {
                    if (tt.isBook()) {
                        EBook book = (EBook) JsonBeanParser.toBean(EBook.class, (Map) tt.getTarget());
                        books.add(book);
                    }
                    if (tt.isRead()) {
                        Article article = (Article) JsonBeanParser.toBean(Article.class, (Map) tt.getTarget());
                        articles.add(article);
                    }
                }

                if ((books.size() > 0)) {
                    EBook book = books.get(0);
                    BookReaderActivity.openBook(NewTataCollectionDetailActivity.this, "", book, books, null, false, 0);
                } else if ((articles.size() > 0)) {
                    Article article = articles.get(0);
                    ReadBrowserActivity.openNews(article, NewTataCollectionDetailActivity.this);
                } else {
                    ToastUtil.show("暂无文章或电子书可阅读");
                }
            }
        });

        headerView.findViewById(com.tormevex.radio.R.id.catalogBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTataCollectionCatlogActivity.toNewTataCollectionCatlogActivity(NewTataCollectionDetailActivity.this, collection);

            }
        });

        headerView.findViewById(com.tormevex.radio.R.id.downloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDownload();
            }
        });

        saveBtn = (TextView) headerView.findViewById(com.tormevex.radio.R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State is read from isFavor on each click; the button's look and the toast change
                // at once, while the store update runs on a background thread.
                String targetId = String.valueOf(collection.getId());
                if (TingshuDataMan.getDataMan().isFavor(targetId)) {
                    saveBtn.setBackgroundResource(com.tormevex.radio.R.drawable.btn_round_bg_tushu_unsave);
                    saveBtn.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
                    ToastUtil.show("已书架中移除");
                    saveBtn.setText("加入书架");
                    ThreadHelper.run(new Runnable() {
                        @Override
                        public void run() {
                            TingshuDataMan.getDataMan().delRecommend(targetId);
                        }
                    });
                } else {
                    saveBtn.setBackgroundResource(com.tormevex.radio.R.drawable.btn_round_bg_tushu);
                    saveBtn.setTextColor(getResources().getColor(com.tormevex.base.R.color.white));
                    ToastUtil.show("已添加到书架");
                    saveBtn.setText("移除书架");
                    ThreadHelper.run(new Runnable() {
                        @Override
                        public void run() {
                            TingshuDataMan.getDataMan().logRecomment(NewTataCollectionDetailActivity.this, collection);
                        }
                    });
                }
            }
        });

        return headerView;
    }

    /**
     * For each listen entry, a file already on disk is only recorded as downloaded if not yet
     * recorded and is not counted; a missing file is recorded and its download scheduled. Three
     * missing files start at 0, 100 and 200 ms, and the toast reports 3.
     */
    private void toDownload() {
        Handler handler = new Handler();
        int delay = 0;
        int addDownload = 0;
        for (TataActicle tt : items) {
            if (tt.isListen()) {
                ListenActicle listen = (ListenActicle) JsonBeanParser.toBean(ListenActicle.class, (Map) tt.getTarget());
                String path = listen.getMp3path();
                boolean isDown = ListenDataMan.getListenDataMan().containDownloadListen(listen);
                if (FileDownload.isExistFile(path)) {
                    if (!isDown) {
                        ListenDataMan.getListenDataMan().saveDownloadListen(listen);
                    }
                    continue;
                } else {

                    ListenDataMan.getListenDataMan().saveDownloadListen(listen);
                    // downloads are staggered 100ms apart
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FileDownload.startDown(listen.getMp3path(), NewTataCollectionDetailActivity.this, new FileDownloadCallBack() {
                                @Override
                                public void onFail() {
                                }

                                @Override
                                public void onSuccess(String filepath) {
                                }
                            });
                        }
                    }, delay * 100);
                    delay++;
                    addDownload++;
                }
            }
        }

        if (addDownload < 1) {
            ToastUtil.show("暂无文件可以下载");
        } else {
            ToastUtil.show(addDownload + "个文件已加入我的下载队列");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.tormevex.radio.R.layout.tata_menu_detail);
        // Every later method dereferences collection, so the activity needs this extra to be
        // present.
        collection = (TataActicle) getIntent().getSerializableExtra("collection");

        mListView = (EListView) this.findViewById(com.tormevex.radio.R.id.xListView);
        // Passing handler lets the adapter's rows send the menu, image, point and reply messages
        // handled above.
        mAdapter = new CommentAdapter(this, list, handler);

        final View headerView = getHeaderView(mListView);

        mListView.addHeaderView(headerView);
        // The list's own pull-to-refresh is off because the SwipeRefreshLayout handles refresh;
        // loading more at the bottom stays on.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);


        mSwipeLayout = (SwipeRefreshLayout) this.findViewById(com.tormevex.radio.R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(com.tormevex.base.R.color.main_color,
                com.tormevex.base.R.color.main_color,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
        descText = (CollapsibleTextView) this.findViewById(com.tormevex.radio.R.id.descText);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header, and the decrement maps the rest onto list.
                if (position == 0) return;

                position--;

                if (position < list.size()) {

                    Comment comment = list.get(position);
                    // Image comments take type 0, then voice 1, then posts 3, checked in that
                    // order; a comment with none of them opens nothing.
                    int type = -1;
                    if (comment.getImglist().size() > 0) {
                        type = 0;
                    } else if (!TextUtils.isEmpty(comment.getVoiceurl())) {
                        type = 1;
                    } else if (comment.getPostlist().size() > 0) {
                        type = 3;
                    }
                    if (type >= 0) {
                        XgnyPv xgnyPv = new XgnyPv();
                        xgnyPv.pvTopicDetailClick(comment.getPageid() + "_" + type);
                        Intent intent = new Intent(NewTataCollectionDetailActivity.this, XgnyyCommentListDetailActivity.class);
                        intent.putExtra("commentContent", new CommentContent(comment, getTargetId(), "menu"));
                        startActivity(intent);
                    }
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the header is consumed with no action; positions past the list
                // return false.
                if (position == 0) return true;
                position--;
                if (position < list.size()) {
                    Comment comment = list.get(position);
                    showMoreDialog(comment);
                    return true;
                }

                return false;
            }
        });

        findViewById(com.tormevex.radio.R.id.commentIconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String replyHistoryCacheKey = "menu_" + getTargetId();
                String history = CommentDataMan.getInstance().getCacheHistory(replyHistoryCacheKey);
                // Reopens the input box only when a draft is cached under "menu_" plus the target
                // id.
                if(!TextUtils.isEmpty(history)) {
                    commentInputBoxDialog.setHint(getReplyTargetName());
                    commentInputBoxDialog.setContent(history);
                    commentInputBoxDialog.show();
                }
            }
        });
        final View addCommentBtn = findViewById(com.tormevex.radio.R.id.addCommentBtn);

        addCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Composing needs a logged-in user; otherwise the login screen opens.
                if (isLogin()) {
                    initBottom(NewTataCollectionDetailActivity.this, addCommentBtn);
                } else {
                    UserForwardHelper.toLogin(NewTataCollectionDetailActivity.this);
                }
            }
        });


        commentBtn = (TextView) findViewById(com.tormevex.radio.R.id.commentBtn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("跳到图书讨论");
                CommentLauncher.launch(NewTataCollectionDetailActivity.this);
            }
        });




        // initData uses the header views that getHeaderView stored above, so it must stay after
        // that call.
        initData();
        initPublishView("book");
        // initPublishView creates publishView, and this line hides it straight after.
        publishView.setVisibility(View.GONE);//隐藏发布评论按钮

        //显示评论数
        refreshCommentNum();
    }

    private void refreshCommentNum() {
        // Writes the count into the header on success; an error or null summary leaves the text as
        // it was.
        CommentDataMan.getInstance().listCommentSummary(collection.getId(), "menu", new ThreadHelper.TaskListener<CommentSummary>() {
            @Override
            public void onFinished(Task<CommentSummary> task) {
                CommentSummary commentSummary = task.getT();
                if (commentSummary != null) {
                    int commentNum = commentSummary.getCommentnum();
                    bookCommentNumText.setText(commentNum + "");
                }
            }

            @Override
            public void onError(Exception e, String msg) {

            }
        });
    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    private void loadQueryMore() {
        // Fetches 20 comments starting at page * 20 for this collection with type "menu", the same
        // value getSource returns.
        CommentDataMan.getInstance().listComment(collection.getId(), "menu",  page * 20, 20, new ThreadHelper.TaskListener<List<Comment>>() {
            @Override
            public void onFinished(Task<List<Comment>> task) {
                List<Comment> t = task.getT();
                boolean isnull = (t == null || t.size() == 0);
                // Tells the list whether this result was empty.
                mListView.stopLoadMore(isnull);
                if (page == 0 && t != null) {
                    // On the first page all hot flags are cleared, and when more than two comments
                    // arrived the first two are marked hot; with one or two comments none is hot.
                    for(Comment comment:t) {
                        if(comment.isHot()) {
                            comment.setHot(false);
                        }
                    }
                    for(Comment comment:t) {
                        if(comment.getContent().startsWith("回复")) {
                            comment.setHot(false);
                        }
                    }
                    if(t.size() > 2) {
                        t.get(0).setHot(true);
                        t.get(1).setHot(true);
                    }
                    // Clears only when the first page returned a non-null list.
                    clearData();
                }

                // A null or empty page leaves the shown list as it was; a later page goes below it.
                if (page == 0) {
                    refreshPullData(t);
                } else {
                    appendPullData(t);
                }
                // page advances only after a non-empty result, so an empty or failed fetch retries
                // the same offset next time.
                if (t != null && t.size() > 0) {
                    page++;
                }
                // Stops the swipe spinner whether or not the page had data.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String msg) {
                mSwipeLayout.setRefreshing(false);
                ToastUtil.show(msg);
            }
        });
    }

    public void clearData() {
        list.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void appendPullData(List<Comment> pullList) {
        if (pullList != null && pullList.size() >= 1) {
            list.addAll(pullList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshPullData(List<Comment> pullList) {
        if (pullList != null && pullList.size() >= 1) {
            list.clear();
            list.addAll(pullList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshBookDetailInfo() {
        // Fills the header only when the collection has an id; a blank subtitle shows a fallback
        // description and viewTimes is shown as the download count.
        if (collection != null && collection.getId() != null) {
            if (!TextUtils.isEmpty(collection.getTitle())) {
                titleText.setText(collection.getTitle());
            }
            downloadText.setText(collection.getViewTimes() + "次下载");

            String tag = "";
            if (!TextUtils.isEmpty(collection.getTypeName())) tag = collection.getTypeName();

            mainCatagoryText.setText(tag);

            String desc = "暂无介绍";
            if (!TextUtils.isEmpty(collection.getSubtitle())) {
                desc = collection.getSubtitle();
            }
            descText.setDesc(desc, TextView.BufferType.NORMAL);
        }
    }

    /**
     * Sets title, image and the save button's look from isFavor, then hands the remaining text
     * fields to refreshBookDetailInfo.
     */
    public void initData() {
        if (!TextUtils.isEmpty(collection.getTitle())) {
            titleText.setText(collection.getTitle());
        }
        ImageLoader.display(mainImage, collection.getImgUrl(), 0);

        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XgnyyImageViewActivity.toImgViewerActOfOnline(NewTataCollectionDetailActivity.this, collection.getImgUrl());
            }
        });

        String id = String.valueOf(collection.getId());
        if (!TingshuDataMan.getDataMan().isFavor(id)) {
            saveBtn.setBackgroundResource(com.tormevex.radio.R.drawable.btn_round_bg_tushu_unsave);
            saveBtn.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            saveBtn.setText("加入书架");
        } else {
            saveBtn.setBackgroundResource(com.tormevex.radio.R.drawable.btn_round_bg_tushu);
            saveBtn.setTextColor(getResources().getColor(com.tormevex.base.R.color.white));
            saveBtn.setText("移除书架");
        }

        refreshBookDetailInfo();
    }

    /**
     * After a comment is posted, reloads comments from the first page so the new one appears.
     */
    @Override
    public void commentOkListener() {
        page=0;
        list.clear();
        loadQueryMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            loadMenus();
            page = 0;
            list.clear();
            loadQueryMore();
        }

    }

    @Override
    public void onRefresh() {
        page = 0;
        list.clear();
        mListView.setPullLoadEnable(true);
        loadQueryMore();
    }

    @Override
    public String getTargetId() {
        return String.valueOf(collection.getId());
    }

    @Override
    public String getSource() {
        return "menu";
    }
}
