/*
 * Opens the login screen from any context, so callers need not name LoginActivity.
 */
package com.tormevex.etool.user;

import android.content.Context;
import android.content.Intent;

public class UserForwardHelper {

    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
