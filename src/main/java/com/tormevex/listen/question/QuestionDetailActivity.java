/*
 * Lists the questions of one listening article. The article id and title arrive as the "id" and
 * "title" extras, the keys QuestionForwardHelper writes. The title is shown, then
 * ListenDataMan.listQuestion fetches the questions, and the results are appended to the adapter. A
 * failed fetch shows a toast. A tap shows the tapped question's answer in a toast.
 */
package com.tormevex.listen.question;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.R;

import java.util.List;

/**
 * The questions of a listening article from the server, one a row; a tap on one shows its answer.
 */
public class QuestionDetailActivity extends EToolActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the question objects themselves; simple_list_item_1 shows each one's toString, the
     * title and then its options, a line each.
     */
    ArrayAdapter<ListenQuestion> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_list);
        ((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("title"));
        mAdapter = new ArrayAdapter<ListenQuestion>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.xListView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // One request per creation, so the list holds one result set.
        ListenDataMan.getListenDataMan().listQuestion(getIntent().getStringExtra("id"), new HttpModuleHandleListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(Object tag, Object result) {
                mAdapter.addAll((List<ListenQuestion>) result);
            }

            @Override
            public void onFail(Object tag, String msg) {
                ToastUtil.show(QuestionDetailActivity.this, "加载失败");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem(position) is the question in the tapped row, e.g. a question whose answer is "B"
        // shows "答案：B".
        ToastUtil.show(this, "答案：" + mAdapter.getItem(position).getAnswer());
    }
}
