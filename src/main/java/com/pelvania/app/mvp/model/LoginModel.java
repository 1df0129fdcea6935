/*
 * Signs a user in through the Facebook SDK, trades the resulting profile for a server user id, and
 * reports each outcome to this Observable's observers. loginWithFacebook sets up the
 * CallbackManager, passes the publish_actions and public_profile permission lists to LoginManager,
 * and registers a FacebookCallback under the Login request code. When that callback's a method
 * fires, the profile from Profile.a() becomes a ThirdParty record. If Profile.a() is null, the
 * first profile handed to a ProfileTracker is used instead. A ThreadPool job posts the record to
 * v2/thirdPartyLogin and then calls v3/getUserInfo, sharing userId, loginParams and profileTracker
 * with the rest of the class. A DelayThread sends one more null notification 1800 ms after each
 * registration.
 */
package com.pelvania.app.mvp.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import bolts.a$1;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginManager$1;
import com.facebook.login.LoginResult;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.mvp.model.pojo.LoginInfo;
import com.pelvania.app.mvp.model.pojo.ThirdParty;
import com.pelvania.app.mvp.model.pojo.UserInfo;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.ThreadPool;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class LoginModel extends Observable {

    /**
     * Passed to notifyObservers on every failure path in this class: callback methods b and c, a
     * login reply whose errorCode is not 200, and any exception in the background job.
     */
    public static final Object failureMarker = "failed";
    public static String modelName = "login_model";

    /**
     * Set to "" when callback a starts and to the server id after a code 200 reply from
     * v2/thirdPartyLogin, so isLoggedIn stays false from the start of a login until the server
     * accepts it.
     */
    public String userId;
    public CallbackManager callbackManager;
    /**
     * Kept in a field so the tracker's own callback can reach it and unregister it on the first
     * delivery.
     */
    ProfileTracker profileTracker;
    String facebookIdKey = "facebook_id";
    String facebookNameKey = "facebook_name";

    /**
     * One map is reused for every login; the id and name keys are overwritten each time before the
     * map goes to StatsReporter.setUserProperties.
     */
    Map<String, Object> loginParams = new HashMap<>();
    public boolean loginEnabled = true;
    /** The avatar-visibility choices of the settings screen, sent by IconStatusTask. */
    public boolean oneselfSelected;
    public boolean otherPeopleSelected;
    public boolean logoutEnabled = true;

    public void loginWithFacebook(final Activity activity, CallbackManager callbackManagerParams) {
        // Either way the manager ends up in the public callbackManager field; a null argument
        // means one is obtained from CallbackManager.Factory.a().
        if (callbackManagerParams == null) {
            callbackManager = CallbackManager.Factory.a();
        } else {
            callbackManager = callbackManagerParams;
        }

        LoginManager.b().b(activity, Arrays.asList("publish_actions"));
        LoginManager.b().a(activity, Arrays.asList("public_profile"));
        LoginManager.b();

        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public final void a() {
                // Cleared here so a stale id from an earlier login cannot make isLoggedIn true
                // while this login is still in flight.
                userId = "";
                final Profile profile = Profile.a();
                if (profile != null) {
                    final ThirdParty party = new ThirdParty();
                    String fName = profile.b;
                    String fId = profile.a;
                    party.createTime = System.currentTimeMillis();
                    // Only the id sent to the server is trimmed; loginParams below gets the raw
                    // value, so " 123 " is posted as "123" but reported to stats as " 123 ".
                    party.thirdPartyId = fId == null ? null : fId.trim();
                    party.name = fName;
                    party.icon = profile.a(400, 400).toString();
                    party.thirdPartyCode = 1;

                    loginParams.put(facebookIdKey, fId);
                    loginParams.put(facebookNameKey, fName);
                    StatsReporter.getInstance().setUserProperties(loginParams);

                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String resultStr = null;
                                if (party != null) {
                                    resultStr = a$1.postJson("v2/thirdPartyLogin",
                                            JsonUtil.toJson(party));
                                }
                                LoginInfo data = JsonUtil.fromJson(resultStr, LoginInfo.class);

                                if (data != null && data.errorCode == 200) {
                                    // String concatenation turns data.data of any type into text,
                                    // e.g. 42 becomes "42"; a null field becomes the text "null",
                                    // which would then be stored as the uid.
                                    String uid = "" + data.data;
                                    userId = uid;
                                    HandlerUtil.prepare();
                                    Preferences.get()
                                            .put("userId", "uid", uid);
                                    changed = true;
                                    // On a full success observers get two notifications: null once
                                    // the uid is stored, then the UserInfo below. If the user-info
                                    // reply is not code 200 nothing more is sent, and if it
                                    // throws, the catch sends failureMarker after the earlier
                                    // null.
                                    notifyObservers(null);

                                    //取用户信息

                                    String userInfoString = a$1.post("v3/getUserInfo", a$1.requestParams(null));

                                    UserInfo user = JsonUtil.fromJson(userInfoString,
                                            UserInfo.class);

                                    if (user != null
                                            && user.errorCode == 200) {
                                        changed = true;
                                        HandlerUtil.prepare();
                                        Preferences.get()
                                                .put("userInfo", userInfoString);
                                        notifyObservers(user);
                                    }
                                }
                                else {
                                    changed = true;
                                    notifyObservers(failureMarker);
                                }
                            } catch (Exception e) {
                                changed = true;
                                notifyObservers(failureMarker);
                            }
                        }
                    });
                } else {
                    // Without a profile yet, the ThirdParty and server steps move into this
                    // tracker's a(Profile) callback; a null profile there produces no notification
                    // at all.
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected final void a(Profile profile) {
                            // stop tracking profile changes
                            ProfileTracker tracker = profileTracker;
                            // Guarded by the tracker's c flag, which is reset after unregistering,
                            // so a repeated delivery does not unregister the receiver a second
                            // time.
                            if (tracker.c) {
                                tracker.b.unregisterReceiver(tracker.a);
                                tracker.c = false;
                            }
                            if (profile != null) {
                                // Same steps as the immediate-profile branch above, so a change to
                                // one has to be mirrored in the other.
                                final ThirdParty party = new ThirdParty();
                                String fName = profile.b;
                                String fId = profile.a;
                                party.createTime = System.currentTimeMillis();
                                party.thirdPartyId = fId == null ? null : fId.trim();
                                party.name = fName;
                                party.icon = profile.a(400, 400).toString();
                                party.thirdPartyCode = 1;

                                loginParams.put(facebookIdKey, fId);
                                loginParams.put(facebookNameKey, fName);
                                StatsReporter.getInstance().setUserProperties(loginParams);

                                ThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String resultStr = null;
                                            if (party != null) {
                                                resultStr = a$1.postJson("v2/thirdPartyLogin",
                                                        JsonUtil.toJson(party));
                                            }
                                            LoginInfo data = JsonUtil.fromJson(resultStr, LoginInfo.class);

                                            if (data != null &&
                                                    data.errorCode == 200) {
                                                String uid = "" + data.data;
                                                userId = uid;
                                                HandlerUtil.prepare();
                                                Preferences.get()
                                                        .put("userId", "uid", uid);
                                                changed = true;
                                                notifyObservers(null);

                                                //取用户信息
                                                String userInfoString = a$1.post("v3/getUserInfo", a$1.requestParams(null));

                                                UserInfo user = JsonUtil.fromJson(userInfoString,
                                                        UserInfo.class);

                                                if (user != null
                                                        && user.errorCode == 200) {
                                                    changed = true;
                                                    HandlerUtil.prepare();
                                                    Preferences.get()
                                                            .put("userInfo", userInfoString);
                                                    notifyObservers(user);
                                                }
                                            }
                                            else {
                                                changed = true;
                                                notifyObservers(failureMarker);
                                            }
                                        } catch (Exception e) {
                                            changed = true;
                                            notifyObservers(failureMarker);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    profileTracker.a();
                }
            }

            @Override
            public final void b() {
                // Methods b and c of the callback both count as failure and carry failureMarker to
                // observers.
                changed = true;
                notifyObservers(failureMarker);
            }

            @Override
            public final void c() {
                changed = true;
                notifyObservers(failureMarker);
            }
        };
        // register the login callback with the callback manager
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
        int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.a();
        LoginManager$1 loginCallback = new LoginManager$1(callback);
        Validate.a(loginCallback, "callback");
        callbackManagerImpl.a.put(requestCode, loginCallback);
        // notify observers once more after a short delay
        new DelayThread().start();
    }

    /**
     * Bound to the main looper, so the model can be built on any thread and the delayed
     * notification runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // DelayThread sends what == 0, the only value acted on here; any other message gets
            // only the base handling.
            if (msg.what == 0) {
                changed = true;
                notifyObservers(null);
            }

        }
    };

    /**
     * Package-private so LoginUserInfoTask can flag the model as changed before it notifies this
     * model's observers.
     */
    void markChanged() {
        changed = true;
    }

    /**
     * Holds the outer LoginModel. After sleeping, it hands a what == 0 message to the main-looper
     * handler, so the extra null notification does not run on this thread.
     */
    final class DelayThread extends Thread {
        private LoginModel model;

        private DelayThread() {
            this.model = LoginModel.this;
        }

        @Override
        public final void run() {
            super.run();
            try {
                // The 1800 ms wait is unconditional, so the notification fires whether or not
                // login has finished. An interrupt only cuts the wait short, because the message
                // is still sent afterwards.
                sleep(1800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message message = model.handler.obtainMessage();
            message.what = 0;
            model.handler.sendMessage(message);
        }
    }
    @Override
    public final String getKey() {
        return modelName;
    }

    /**
     * Both conditions are needed. A freshly built model (userId null) or one mid-login (userId "")
     * reports false even when Profile.a() is non-null.
     */
    public boolean isLoggedIn() {
        return Profile.a() != null && !TextUtils.isEmpty(userId);
    }

}
