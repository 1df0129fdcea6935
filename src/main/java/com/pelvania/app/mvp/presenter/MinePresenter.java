/*
 * Drives the account area of the "mine" screen from the Facebook profile and the login model.
 * attachView stores the view and its activity and calls refreshUserInfo, which shows the profile
 * name, requests the profile picture and switches the view between logged-in and logged-out
 * states. Login model updates arrive through onDataChanged, which posts the user info to the view
 * on the main thread or, when no data comes, shows the loading layout or refreshes again depending
 * on whether a user id is stored. onActivityResult hands activity results to the login model's
 * callback manager.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import bolts.a$1;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.mvp.model.LoginModel;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.pojo.UserInfo;
import com.pelvania.app.mvp.view.MineLinearLayout;
import com.pelvania.app.network.ImageCacheRequest;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

public final class MinePresenter extends BasePresenter<MineLinearLayout> {

    // 登录
    public CallbackManager callbackManager;

    /**
     * Set in attachView only for a non-null view, so it keeps the last attached view;
     * refreshUserInfo and onDataChanged do nothing while it is null.
     */
    MineLinearLayout view;

    public Activity activity;


    @Override
    public final void attachView(MineLinearLayout mvpView) {
        super.attachView(mvpView);
        if (mvpView != null) {
            // Kept for refreshUserInfo, which passes it to a$1.dpToPx when sizing the icon
            // request.
            activity = a$1.getActivity(mvpView.getView());
            this.view = mvpView;
        }
        // Runs even for a null mvpView; it then returns early unless a view was attached before.
        refreshUserInfo();
    }

    @Override
    protected final Map<String, Observable> createObservers() {
        Map<String, Observable> modelMaps = new HashMap<String, Observable>();
        // Only the login model is observed, so onDataChanged checks for its key alone.
        modelMaps.put(LoginModel.modelName, ModelManager.getInstance().getLoginModel());
        return modelMaps;
    }


    /**
     * 刷新数据回调
     */
    @Override
    public final void onDataChanged(Observable observable, Object data) {
        if (observable.getKey().equals(LoginModel.modelName)) {
            if (view == null)
                return;
            if (data != null) {
                try {
                    // Data of another type throws ClassCastException here, which the catch turns
                    // into just hiding the loading indicator.
                    final UserInfo info = (UserInfo) data;
                    if (info != null) {
                        // The logged-in update is posted to the main thread, and the view is
                        // checked again inside because it may be cleared before the runnable runs.
                        HandlerUtil.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (view != null) {
                                    view.showLoggedIn();
                                    final UserInfo.Data data = info.data;
                                    view.setUserInfo(data);
                                }
                            }
                        });

                        // Runs right away, before the posted update has run.
                        view.hideLoginLoading();
                    }
                } catch (Exception e) {
                    view.hideLoginLoading();
                }

            } else {
                // Null data with no stored user id leaves the loading layout visible; with an id,
                // the profile is read again and loading is hidden.
                if (TextUtils.isEmpty(ModelManager.getInstance().getLoginModel().userId)) {
                    view.loginLoadingLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshUserInfo();
                    view.hideLoginLoading();
                }
            }

        }
    }

    /**
     * Reads the cached "userInfo" JSON from preferences and passes its data part to the
     * presenter's view field; nothing happens when the key is absent, and setUserInfo is called on
     * whichever thread runs this task.
     */
    public static final class UserInfoLoader implements Runnable {

        public UserInfoLoader(MinePresenter minePresenter) {
            this.presenter = minePresenter;
        }

        private MinePresenter presenter;

        @Override
        public final void run() {
            HandlerUtil.prepare();
            Preferences preferences = Preferences.get();
            String string = preferences.getString("userInfo", null);
            if (string != null) {
                UserInfo userInfo = JsonUtil.fromJson(string, UserInfo.class);
                UserInfo.Data data = userInfo.data;
                presenter.view.setUserInfo(data);
            }
        }
    }

    /**
     * 刷新用户信息
     */
    public final void refreshUserInfo() {

        if (view == null)
            return;
        // With no current Facebook profile, no picture is requested and the view shows the
        // logged-out state.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            String userName = profile.b;
            // Asks for a 100 by 100 picture URI; the request built below bounds the bitmap to the
            // width and height computed from 60.0F.
            Uri userIconUri = profile.getProfilePictureUri(100, 100);
            String iconUrl = userIconUri.toString();
            view.setUserName(userName);
            if (!TextUtils.isEmpty(iconUrl)) {
                // 下载头像
                ImageCacheRequest.Builder builder = ImageCacheRequest.Builder.create(iconUrl);
                builder.listener = new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        view.setUserIcon(bitmap);
                    }
                };
                // A failed download shows the default head drawable instead.
                builder.errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        final int drawableId = R.drawable.default_head;
                        view.setUserIcon(drawableId);
                    }
                };
                builder.maxWidth = (int) a$1.dpToPx(activity, 60.0F);
                builder.maxHeight = (int) a$1.dpToPx(activity, 60.0F);
                builder.build().loadFromDiskOrNetwork();
            }
            view.showLoggedIn();
        } else {
            view.showLoggedOut();
        }
    }


    /**
     * Shows the logged-out state, taking the view from viewRef when the presenter's own view field
     * was never set.
     */
    public static final class LoggedOutUpdater implements Runnable {

        public LoggedOutUpdater(MinePresenter dayPresenter) {
            this.presenter = dayPresenter;
        }

        private MinePresenter presenter;

        @Override
        public final void run() {
            if (presenter.view == null)
                presenter.view = presenter.viewRef.get();
            presenter.view.showLoggedOut();
        }
    }

    // 登录
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter's manager is only created here; results go to the login model's manager,
        // and only when that one exists.
        if (callbackManager == null)
            callbackManager = CallbackManager.Factory.create();

        LoginModel loginModel = ModelManager.getInstance().getLoginModel();
        if (loginModel.callbackManager != null)
            loginModel.callbackManager.a(requestCode, resultCode, data);
    }
}
