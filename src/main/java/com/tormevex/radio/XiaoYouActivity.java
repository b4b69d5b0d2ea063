/*
 * Base activity that checks server replies and shows their message on failure, reports resume and
 * pause to Umeng analytics, tells ActivityStackHelper about each finish, and closes on back.
 */
package com.tormevex.radio;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.tormevex.etool.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class XiaoYouActivity extends Activity {

    /**
     * Map form: a reply with no "code" passes. Otherwise the value must be an Integer, and
     * anything but 200 shows "msg" in a toast and fails.
     */
    public boolean checkResult(Map jsonObj) {
        if (jsonObj.get("code") != null) {
            int code = (Integer) jsonObj.get("code");
            String msg = (String) jsonObj.get("msg");

            if (code != 200) {
                ToastUtil.show(XiaoYouActivity.this, msg);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The JSON form accepts 100 as well as 200; {"code":404,"msg":"x"} shows x and fails. Any
     * exception, such as a non-numeric code or a missing msg, shows the generic error toast and
     * fails.
     */
    public boolean checkResult(JSONObject jsonObj) {
        try {
            if (!jsonObj.isNull("code")) {
                int code = jsonObj.getInt("code");

                if (code == 100 || code == 200) {
                    return true;
                } else {
                    String msg = jsonObj.getString("msg");
                    ToastUtil.show(XiaoYouActivity.this, msg);
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            showError();
            return false;
        }
    }

    public void showError() {
        ToastUtil.show(this, "操作失败");
    }

    public void showLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics exceptions are swallowed, so a failure there cannot interrupt the lifecycle
        // callback.
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one the back key triggers, is reported to
        // ActivityStackHelper after the framework's finish.
        ActivityStackHelper.onFinish(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and reports the key as handled. Every other key returns false
        // without reaching Activity's own key handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return false;
        }
    }

    public void loginBack(View view) {
        finish();
    }

    public String getClassName() {
        return getClass().getName();
    }

}
