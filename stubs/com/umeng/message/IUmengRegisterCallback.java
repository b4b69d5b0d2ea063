// Stand-in for the Umeng push SDK (a push service, not rebuilt): the register callback the app gives it.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
