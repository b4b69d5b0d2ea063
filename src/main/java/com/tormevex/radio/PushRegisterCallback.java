/*
 * When Umeng push registration succeeds, this callback posts the application's logPushInfo onto
 * the application's handler. logPushInfo then runs on that handler's thread, not on the thread
 * that made the callback.
 */
package com.tormevex.radio;

import com.umeng.message.IUmengRegisterCallback;

public class PushRegisterCallback implements IUmengRegisterCallback {
    private final XiaoYouApplication application;

    public PushRegisterCallback(XiaoYouApplication application) {
        this.application = application;
    }

    @Override
    public void onRegistered(String registrationId) {
        application.handler.post(new Runnable() {
            @Override
            public void run() {
                application.logPushInfo();
            }
        });
    }
}
