/*
 * Fetches the user info from v3/getUserInfo for a given LoginModel. On errorCode 200 it stores the
 * raw reply under "userInfo" in Preferences and notifies that model's observers with the parsed
 * UserInfo. A non-200 code or any exception only prints a stack trace and sends no notification.
 */
package com.pelvania.app.mvp.model;

import bolts.a$1;

import com.pelvania.app.mvp.model.pojo.UserInfo;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.Preferences;

public final class LoginUserInfoTask implements Runnable {
    private LoginModel model;

    public LoginUserInfoTask(LoginModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        try {
            String userInfoString = a$1.post("v3/getUserInfo", a$1.requestParams(null));
            UserInfo user = JsonUtil.fromJson(userInfoString, UserInfo.class);

            if (user != null
                    && user.errorCode == 200) {
                model.markChanged();
                HandlerUtil.prepare();
                Preferences.get()
                        .put("userInfo", userInfoString);
                model.notifyObservers(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
