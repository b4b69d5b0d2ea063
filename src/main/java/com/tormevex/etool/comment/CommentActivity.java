/*
 * Shows the comments of target 4 in a pull-to-refresh list, with a box for writing a new one.
 * onCreate wires the views and then calls loadComments, which turns on the spinner and asks
 * CommentDataMan for the comments. CommentDataCallback hands the list to showComments and turns
 * the spinner off. Tapping a row puts a reply prefix in the box through ItemClickListener. Send
 * posts the text through SendClickListener and then reloads.
 */
package com.tormevex.etool.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener{
	private ListView listView;
	private TextView sendButton;
	EditText commentEdit;
	CommentAdapter adapter;
	SwipeRefreshLayout swipeContainer;
	
	InputMethodManager inputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);

		// No handler is passed, so getView skips setting up the like, reply and image views. This
		// list object is the one replaceComments empties and refills.
		adapter = new CommentAdapter(this, new ArrayList());
		sendButton = (TextView) findViewById(R.id.sendBtn);
		sendButton.setOnClickListener(new SendClickListener(this));
		commentEdit = (EditText) findViewById(R.id.commentEdit);

		listView = (ListView) findViewById(R.id.xListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorSchemeResources(android.R.color.holo_red_light,
	            android.R.color.holo_red_light, android.R.color.holo_orange_light,
	            android.R.color.holo_red_dark);

		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Must run after swipeContainer is found, because loadComments uses it at once.
		loadComments();
	}
	
	public void loadComments() {
		swipeContainer.setRefreshing(true);
		// The target is fixed at 4, the same one SendClickListener posts to.
		CommentDataMan.getInstance().queryComments(4L,new CommentDataCallback(this));
	}

	public void showComments(List comments) {
		adapter.replaceComments(comments);
	}

	@Override
	public void onRefresh() {
		loadComments();
	}

}
