/*
 * Turns a list of Comment objects into rows of the comment list. Each row's child views are reused
 * through a holder kept in the row's tag. The list given to the constructor is changed in place:
 * replaceComments empties and refills it, and addComment inserts at the top. Both then tell the
 * list view to redraw. When built with a Handler, a row's like, reply and image taps send a
 * message. Its what is one of the MESSAGE constants, and it carries the row position.
 */
package com.tormevex.etool.comment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

/**
 * Keeps its own list. getCount and getItem read that list, not the superclass's, which stays
 * empty.
 */
public class CommentAdapter extends ArrayAdapter {
	/** Keys of the bundle of a message to the screen's handler; the position is a number as text. */
	public static final String COMMENT_HANDLER_VALUE_KEY = "comment_value";
	public static final String COMMENT_POSITION_KEY = "comment_position";
	/** What a message to the screen's handler asks for. */
	public static final int COMMENT_HANDLER_MESSAGE_MENU_VALUE = 1;
	public static final int COMMENT_HANDLER_MESSAGE_IMG_VALUE = 2;
	public static final int COMMENT_HANDLER_MESSAGE_ZAN_VALUE = 3;
	public static final int COMMENT_HANDLER_MESSAGE_REPLY_VALUE = 4;

	private List comments;
	/**
	 * Gets the taps on a row's like, reply and image; without it the row shows none of them.
	 */
	private Handler handler;

	public Object getItem(int i) {
		return getComment(i);
	}

	public CommentAdapter(Context context, List comments) {
		// Resource 0 is never inflated by ArrayAdapter, because getView is overridden and inflates
		// comment_row itself.
		super(context, 0);
		this.comments = comments;
	}

	public CommentAdapter(Context context, List comments, Handler handler) {
		this(context, comments);
		this.handler = handler;
	}

	public View newView(ViewGroup viewgroup, int i) {
		return LayoutInflater.from(getContext()).inflate(R.layout.comment_row, viewgroup, false);
	}

	public int getCount() {
		return comments.size();
	}

	public Comment getComment(int i) {
		// Out-of-range positions give null instead of throwing, and ItemClickListener checks for
		// that null.
		if (i >= 0 && i < getCount())
			return (Comment) comments.get(i);
		else
			return null;
	}

	public void replaceComments(List comments) {
		// Refills the same list object, so the reference the adapter reads never changes. The
		// argument must be a different list, or clear would empty it before addAll.
		this.comments.clear();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	public void addComment(Comment comment) {
		// Index 0 puts the added comment at the top of the list.
		comments.add(0, comment);
		notifyDataSetChanged();
	}

	public int getItemViewType(int i) {
		return super.getItemViewType(i);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a brand-new row is inflated and has its child views looked up once. Recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = newView(parent, position);
			CommentViewHolder holder = new CommentViewHolder();
			if (convertView != null) {
				holder.userNameView = ((TextView) convertView.findViewById(R.id.userName));
				holder.photoView = (ImageView) (convertView.findViewById(R.id.photoIcon));
				holder.timeView = (TextView) (convertView.findViewById(R.id.time));
				holder.contentView = (TextView) (convertView.findViewById(R.id.commentContent));
				holder.likeView = (TextView) convertView.findViewById(R.id.likeBtn);
				holder.replyView = (TextView) convertView.findViewById(R.id.replyBtn);
				holder.imageView = (ImageView) convertView.findViewById(R.id.commentImage);
				convertView.setTag(holder);
			}
		}
		// A recycled row keeps the previous position's values, so anything that varies by comment
		// has to be set again here.
		if (convertView != null) {
			CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
			Comment comment = getComment(position);
			if (holder.contentView != null)
				holder.contentView.setText(comment.getContent());
			// Every row gets the same fixed avatar, with 100 passed to ImageLoader.display.
			ImageLoader.display(holder.photoView, "http://img.example/yuntuart.png", 100);
			
			holder.userNameView.setText(comment.getUserName());
			if (handler != null) {
				holder.likeView.setVisibility(View.VISIBLE);
				// opraton 1 picks the liked label and any other value picks the plain one, with
				// the like count appended. For example, opraton 0 with 12 likes gives the plain
				// label followed by 12.
				holder.likeView.setText((comment.isOpraton() == 1 ? "已赞 " : "赞 ") + comment.getLikeCount());
				holder.likeView.setOnClickListener(new MessageClickListener(COMMENT_HANDLER_MESSAGE_ZAN_VALUE, position));
				holder.replyView.setVisibility(View.VISIBLE);
				holder.replyView.setOnClickListener(new MessageClickListener(COMMENT_HANDLER_MESSAGE_REPLY_VALUE, position));
				// Only the first image in imglist is shown. The view is set to GONE when there is
				// none, so a recycled row does not keep an old picture.
				boolean hasImage = !comment.getImglist().isEmpty();
				holder.imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
				if (hasImage) {
					ImageLoader.display(holder.imageView, comment.getImglist().get(0), 0);
					holder.imageView.setOnClickListener(new MessageClickListener(COMMENT_HANDLER_MESSAGE_IMG_VALUE, position));
				}
			}
		}
		return convertView;
	}

	/**
	 * Sends the handler a message of its kind with the position of the row.
	 */
	class MessageClickListener implements View.OnClickListener {
		final int what;
		final int position;

		MessageClickListener(int what, int position) {
			this.what = what;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// handler is non-null here, since these listeners are made only inside the handler
			// check. The position goes out as a String, so the receiver has to parse it back.
			Message msg = handler.obtainMessage(what);
			Bundle bundle = new Bundle();
			bundle.putString(COMMENT_POSITION_KEY, String.valueOf(position));
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Cached child views of one row. getView looks up the first six and imageView.
	 */
	public class CommentViewHolder {
		TextView userNameView;
		ImageView photoView;
		TextView timeView;
		TextView contentView;
		TextView replyView;
		TextView likeView;
		TextView replyCountView;
		ImageView moreIcon;
		ImageView shareIcon;
		ImageView deleteIcon;
		ImageView imageView;
	}

}
