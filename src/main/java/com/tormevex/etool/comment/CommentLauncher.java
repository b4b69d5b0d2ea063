/*
 * Opens the comment screen from any activity and swaps the default transition for the open
 * animations. overridePendingTransition has to follow startActivity to apply to it.
 */
package com.tormevex.etool.comment;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

public class CommentLauncher {

	static public void launch(Activity activity){
		activity.startActivity(new Intent(activity, CommentActivity.class));
		activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}
	
}
