/*
 * When the user is logged in, reads the two icon-selection flags from the shared login model. It
 * sends them as a JSON object with the keys oneselfIcon and otherPeopleIcon to the
 * v3/addIconStatus path through a$1.post. When logged out it sends nothing.
 */
package com.pelvania.app.mvp.view;

import bolts.a$1;

import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public final class IconStatusTask implements Runnable {
    public IconStatusTask() {
    }

    @Override
    public final void run() {
        if (ModelManager.getInstance().getLoginModel().isLoggedIn()) {
            final boolean oneself = ModelManager.getInstance().getLoginModel().oneselfSelected;
            final boolean otherPerson = ModelManager.getInstance().getLoginModel().otherPeopleSelected;
            Map<String, Boolean> postMap = new HashMap<>();
            postMap.put("oneselfIcon", oneself);
            postMap.put("otherPeopleIcon", otherPerson);
            // Both flags are sent together on every run, so the server receives the full pair even
            // if only one flag changed.
            a$1.post("v3/addIconStatus", a$1.requestParams(JsonUtil.toJson(postMap)));
        }
    }
}
