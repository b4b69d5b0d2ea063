/*
 * Keeps the bound user's qcode, line and name in shared preferences and posts a bind request
 * through SuperDataMan. A user counts as bound once a non-empty qcode is stored.
 */
package com.tormevex.radio.dta;

import android.text.TextUtils;

public class UserDataMan extends SuperDataMan {
    private static UserDataMan userDataMan;

    private UserDataMan() {
    }

    public static synchronized UserDataMan getUserDataMan() {
        if (userDataMan == null) {
            userDataMan = new UserDataMan();
        }
        return userDataMan;
    }

    public String getQcode() {
        return getPref("user_qcode", "");
    }

    public String getTodayInfo() {
        return getPref("user_line", "");
    }

    public String getUserName() {
        return getPref("user_name", "");
    }

    /**
     * Each savePref commits on its own, so this makes three separate preference writes.
     */
    public void saveUser(User user) {
        savePref("user_qcode", user.getQcode());
        savePref("user_line", user.getLine());
        savePref("user_name", user.getUserName());
    }

    public boolean isBind() {
        return !TextUtils.isEmpty(getPref("user_qcode", ""));
    }


    /**
     * login and bind send the same request to the same URL with a fresh User. The listener gets
     * that User back with the reply mapped for it; nothing is saved here.
     */
    public void login(final HttpModuleHandleListener listener) {
        String url = "http://api.example/api/bind.s?" + "module=user&viewid=binduser&";
        handle(url, new User(), listener);
    }

    public void bind(final HttpModuleHandleListener listener) {
        String url = "http://api.example/api/bind.s?" + "module=user&viewid=binduser&";
        handle(url, new User(), listener);
    }


}
