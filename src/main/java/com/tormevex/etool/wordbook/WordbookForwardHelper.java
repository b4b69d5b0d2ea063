/*
 * Opens the word book screen from any context, without passing any extras.
 */
package com.tormevex.etool.wordbook;

import android.content.Context;
import android.content.Intent;

public class WordbookForwardHelper {

    public static void toWordbook(Context context) {
        context.startActivity(new Intent(context, WordbookActivity.class));
    }
}
