/*
 * Application that runs shared setup and Umeng push registration at startup and exposes itself
 * through a static getter. It also loads two fonts from assets on first use and caches them in
 * static fields for the rest of the process.
 */
package com.tormevex.radio;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import com.tormevex.etool.FontProvider;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class XiaoYouApplication extends Application {
    private static XiaoYouApplication instance;

    Handler handler = new Handler();

	static Typeface segoeTypeface;
	static Typeface robotoTypeface;
	
	PushAgent pushAgent;
    /**
     * Created together with the instance, before onCreate runs, so initPush can pass it to enable.
     */
    public IUmengRegisterCallback registerCallback = new PushRegisterCallback(this);
	
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(getApplicationContext());
        FontProvider.init(this);

        initPush();
        
        // Set only after the init calls, so getInstance returns null while they run.
        instance = this;
    }

    public static XiaoYouApplication getInstance() {
        return instance;
    }
    
    public Typeface getSegoeTypeface(){
    	// Loaded from assets on the first call; later calls return the cached typeface.
    	if (segoeTypeface == null) {
			segoeTypeface = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
		}
    	return segoeTypeface;
    }
    
    public Typeface getRobotoTypeface(){
    	if (robotoTypeface == null) {
    		robotoTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		}
    	return robotoTypeface;
    }
    
    public void initPush(){
    	// Notification sound and click handling are set up before onAppStart and enable, and
    	// enable receives registerCallback.
    	pushAgent = PushAgent.getInstance(this);
    	pushAgent.setNotificationPlaySound(1);
        PushClickHandler notificationClickHandler = new PushClickHandler(this);
        pushAgent.setNotificationClickHandler(notificationClickHandler);
    	pushAgent.onAppStart();
        pushAgent.enable(registerCallback);
    }
    
    /**
     * 查看手机是否开启推送功能
     */
    final void logPushInfo() {
        // Logs the current push state. The SDK version in the output is a fixed string, not read
        // from the SDK.
        Log.e("eeeeerrr", String.format("enabled:%s\nisRegistered:%s\nDeviceToken:%s\n" +
                        "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s",
                pushAgent.isEnabled(),
                pushAgent.isRegistered(),
                pushAgent.getRegistrationId(),
                "2.8.0",
                UmengMessageDeviceConfig.getAppVersionCode(this),
                UmengMessageDeviceConfig.getAppVersionName(this)));
    }
}
