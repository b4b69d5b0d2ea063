// Stand-in for the Umeng push SDK (a push service, not rebuilt): no messages arrive; enabling registers
// this device under an id made here and tells the callback.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled;
    private String registrationId;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
        }
        callback.onRegistered(registrationId);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRegistered() {
        return registrationId != null;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
