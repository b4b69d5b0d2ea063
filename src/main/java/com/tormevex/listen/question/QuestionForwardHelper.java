/*
 * Opens the question list of a listening article. It passes the given id and the article's title
 * under "id" and "title", the extras QuestionDetailActivity reads. The id comes from the caller,
 * not from the article.
 */
package com.tormevex.listen.question;

import android.content.Context;
import android.content.Intent;

import com.tormevex.etool.listen.ListenActicle;

/**
 * Opens the questions of a listening article.
 */
public class QuestionForwardHelper {

    public static void toQuestionDetailActivity(Context context, ListenActicle acticle, String id) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", acticle.getTitle());
        context.startActivity(intent);
    }
}
