// Stand-in for the Umeng push SDK (a push service, not rebuilt): the type of the notification click handler.
package com.umeng.message;

import android.content.Context;

public abstract class UmengNotificationClickHandler {
    public abstract void openApp(Context context);
}
