/*
 * Base fragment activity with the same reply check, analytics reporting and back handling as
 * XiaoYouActivity, plus a loading overlay. onPause shows the bgDiv cover with the bg_progressBar
 * spinner hidden, and onResume removes both, so the cover is present from pause until the next
 * resume.
 */
package com.tormevex.radio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormevex.etool.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class XiaoYouFragmentActivity extends FragmentActivity {

    public static void setStatusBarColor(Activity activity) {
        // Passes R.color.main_color on to setStatusBarColorRes.
        setStatusBarColorRes(activity, R.color.main_color);
    }

    public static void setStatusBarColorRes(Activity activity, int resid) {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucent(Activity activity, boolean translucent) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (translucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Views missing from a layout are skipped, so screens without the overlay are left unchanged.
     */
    public void showLoading() {
        View view = findViewById(R.id.bgDiv);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        view = findViewById(R.id.bg_progressBar);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingKeepProgress() {
        View view = findViewById(R.id.bgDiv);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // INVISIBLE hides the spinner but keeps its space while the cover stays visible.
        view = findViewById(R.id.bg_progressBar);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void hideLoading() {
        View view = findViewById(R.id.bg_progressBar);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        view = findViewById(R.id.bgDiv);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the cover left by onPause before reporting to analytics.
        hideLoading();
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cover stays up until the next onResume.
        showLoadingKeepProgress();
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reports every finish to ActivityStackHelper; Tabhome's finish also ends up here.
        ActivityStackHelper.onFinish(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and reports the key as handled. Tabhome relies on this after
        // its double-press check.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * A reply with no code passes. Otherwise the code must be an Integer, and any value but 200
     * shows msg in a toast and fails.
     */
    public boolean checkResult(Map jsonObj) {
        if (jsonObj.get("code") != null) {
            int code = (Integer) jsonObj.get("code");
            String msg = (String) jsonObj.get("msg");

            if (code != 200) {
                ToastUtil.show(this, msg);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public String getClassName() {
        return getClass().getName();
    }

}
