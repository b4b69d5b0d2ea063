/*
 * The text shows the user name, qcode and today info joined by line breaks while a user is bound,
 * and 未登录 otherwise. It is filled once in onCreate and never refreshed, because a successful
 * answer closes the screen.
 */
package com.tormevex.etool.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.R;
import com.tormevex.radio.dta.HttpModuleHandleListener;
import com.tormevex.radio.dta.User;
import com.tormevex.radio.dta.UserDataMan;

import java.util.Map;

/**
 * Logs the device in, or binds it again when it has a user, and keeps the user the server gives.
 */
public class LoginActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        final UserDataMan man = UserDataMan.getUserDataMan();
        ((TextView) findViewById(R.id.userInfo)).setText(man.isBind()
                ? man.getUserName() + "\n" + man.getQcode() + "\n" + man.getTodayInfo() : "未登录");
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpModuleHandleListener listener = new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object tag, Map datas) {
                        // An answer that checkResult rejects neither saves a user nor closes the
                        // screen, so the button can be pressed again.
                        if (checkResult(datas)) {
                            // The "data" entry of the answer map is cast to User, so the answer
                            // must carry a User object under that key.
                            man.saveUser((User) datas.get("data"));
                            ToastUtil.show(LoginActivity.this, "登录成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Object tag, String msg) {
                        // The screen stays open on failure, so the user can retry.
                        ToastUtil.show(LoginActivity.this, "登录失败");
                    }
                };
                // The choice between bind and login is made at each click from the current state,
                // so a user saved in the meantime turns the next press into a bind.
                if (man.isBind()) {
                    man.bind(listener);
                } else {
                    man.login(listener);
                }
            }
        });
    }
}
