/*
 * Profile screen layout. After inflation it binds its views and gives each entry its own static
 * click-listener class; each listener holds this layout and reads its presenter when clicked.
 * Those listeners use presenter and presenter.activity without null checks, so setPresenter must
 * be called before any click can happen. User info is applied by a Runnable posted through
 * HandlerUtil.post. It fills the password count and rank, then loads a flag image keyed by nation
 * through ImageCacheRequest, with success and error listeners that update countryIcon.
 * showLoggedIn and showLoggedOut switch between the two login panels.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.a$1;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvania.app.R;
import com.pelvania.app.activity.AboutActivity;
import com.pelvania.app.activity.CommonProblemActivity;
import com.pelvania.app.activity.DetailsActivity;
import com.pelvania.app.activity.FeedbackActivity;
import com.pelvania.app.activity.SettingActivity;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.dialog.ConfirmDialog;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.pojo.UserInfo;
import com.pelvania.app.mvp.presenter.MinePresenter;
import com.pelvania.app.network.ImageCacheRequest;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.view.CircleImageView;

public class MineLinearLayout extends LinearLayout implements MvpView {
    private TextView feedbackText;
    private TextView problemText;
    private TextView aboutText;
    private TextView rateText;
    private LinearLayout settingLayout;
    private TextView detailText;
    private RelativeLayout loginLayout;
    private TextView keeperText;
    /**
     * Package-private so that the nested listener classes can read it at click time.
     */
    MinePresenter presenter;

    // 登录拦截层
    public LinearLayout loginLoadingLayout;

    // 登录态布局
    private LinearLayout loginYesLayout;
    // 未登录态布局
    private LinearLayout loginNoLayout;
    // 登录成功后，要展示的头像
    private CircleImageView headIcon;
    // 国旗图标
    CircleImageView countryIcon;

    // FB Name Text
    private TextView facebookNameText;
    // 分享的密码数量
    TextView passwordCountText;
    // Rank
    TextView rankText;

    /**
     * showLoggedIn hides this bottom row, and it is shown again only when UserInfoUpdate runs. The
     * counts therefore appear only after user info has arrived.
     */
    LinearLayout userInfoBottomLayout;

    public MineLinearLayout(Context context) {
        super(context);
    }

    public MineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        feedbackText = (TextView) findViewById(R.id.profile_feedback);
        problemText = (TextView) findViewById(R.id.profile_problem);
        aboutText = (TextView) findViewById(R.id.profile_about);
        rateText = (TextView) findViewById(R.id.google_rate);
        loginLoadingLayout = (LinearLayout) findViewById(R.id.ll_login_loading);
        detailText = (TextView) findViewById(R.id.ll_detail);
        keeperText = (TextView) findViewById(R.id.keeper);
        loginNoLayout = (LinearLayout) findViewById(R.id.ll_login_no);
        loginYesLayout = (LinearLayout) findViewById(R.id.ll_login_yes);

        loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
        userInfoBottomLayout = (LinearLayout) findViewById(R.id.ll_user_info_bottom);
        // Each listener is given this layout rather than the presenter, so a presenter set later
        // is still picked up on the next click.
        loginLayout.setOnClickListener(new LoginClickListener(this));

        findViewById(R.id.btn_login);
        headIcon = (CircleImageView) findViewById(R.id.civ_head);
        countryIcon = (CircleImageView) findViewById(R.id.civ_country);
        facebookNameText = (TextView) findViewById(R.id.tv_facebook_name);
        passwordCountText = (TextView) findViewById(R.id.tv_password_count);
        rankText = (TextView) findViewById(R.id.tv_rank);

        settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
        settingLayout.setOnClickListener(new SettingClickListener(this));
        feedbackText.setOnClickListener(new FeedbackClickListener(this));
        rateText.setOnClickListener(new RateClickListener(this));
        problemText.setOnClickListener(new ProblemClickListener(this));
        aboutText.setOnClickListener(new AboutClickListener(this));
        detailText.setOnClickListener(new DetailClickListener(this));
        keeperText.setOnClickListener(new KeeperClickListener(this));
        this.loginLayout.requestLayout();
    }

    // 展示未登录成功的页面
    public final void showLoggedOut() {
        loginNoLayout.setVisibility(View.VISIBLE);
        loginYesLayout.setVisibility(View.GONE);
    }

    // 展示登录成功后的页面
    public final void showLoggedIn() {
        // Hiding the bottom stats row here means an earlier user's counts stay hidden until new
        // user info is posted.
        userInfoBottomLayout.setVisibility(View.GONE);
        loginNoLayout.setVisibility(View.GONE);
        loginYesLayout.setVisibility(View.VISIBLE);
    }

    // 设置用户昵称
    public void setUserName(String name) {
        facebookNameText.setText(name);
    }

    // 设置用户头像
    public void setUserIcon(Bitmap bitmap) {
        headIcon.setImageBitmap(bitmap);
    }

    public void setUserIcon(int resId) {
        headIcon.setImageResource(resId);
    }

    @Override
    public void setPresenter(BasePresenter pPresenter) {
        presenter = (MinePresenter) pPresenter;
    }

    public View getView() {
        return this;
    }

    // 展示用户信息
    public void setUserInfo(final UserInfo.Data data) {
        // Null data only hides the flag; the name, icon and counts keep whatever they showed
        // before.
        if (data == null) {
            this.countryIcon.setVisibility(GONE);
        } else {
            // If HandlerUtil.post itself throws, the flag is hidden instead of the exception being
            // passed on.
            try {
                HandlerUtil.post(new UserInfoUpdate(this, data));
            } catch (Exception e) {
                this.countryIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * 隐藏登录loading
     */
    public final void hideLoginLoading() {
        this.loginLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Starts a login by passing the presenter's activity and callbackManager to the login model's
     * loginWithFacebook.
     */
    static final class LoginClickListener implements View.OnClickListener {
        private MineLinearLayout layout;

        LoginClickListener(MineLinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            MinePresenter presenter = this.layout.presenter;
            ModelManager.getInstance().getLoginModel().loginWithFacebook(
                    presenter.activity, presenter.callbackManager);
        }
    }

    /**
     * This and the next few listeners each open one screen, using the presenter's activity as the
     * context.
     */
    static final class SettingClickListener implements View.OnClickListener {
        private MineLinearLayout layout;

        SettingClickListener(MineLinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            SettingActivity.start(this.layout.presenter.activity);
        }
    }

    static final class FeedbackClickListener implements View.OnClickListener {
        private MineLinearLayout layout;

        FeedbackClickListener(MineLinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            FeedbackActivity.start(this.layout.presenter.activity);
        }
    }

    /**
     * Opens the app's store page when a store app can handle the intent, otherwise shows a toast.
     */
    static final class RateClickListener implements View.OnClickListener {
        private MineLinearLayout layout;

        RateClickListener(MineLinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            MinePresenter presenter = this.layout.presenter;
            new ConfirmDialog.Placeholder();
            presenter.activity.getString(R.string.google_rate);
            presenter.activity.getString(R.string.google_rate_no);
            presenter.activity.getString(R.string.google_rate_yes);

            // The intent is pinned to the store app's package. resolveActivity checks for a
            // handler before starting, and "rate_us" is logged only when the page is actually
            // opened.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse(presenter.activity
                    .getString(R.string.google_play_market_uri)));
            if (intent.resolveActivity(presenter.activity.getPackageManager()) != null) {
                presenter.activity.startActivity(intent);
                EventLogger.logEvent("rate_us");
            } else {
                // 没有Google Market
                HandlerUtil.showToast(R.string.google_play_not_found);
            }
        }
    }

    static final class ProblemClickListener implements View.OnClickListener {
        private MineLinearLayout layout;

        ProblemClickListener(MineLinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            CommonProblemActivity.start(this.layout.presenter.activity);
        }
    }

    static final class AboutClickListener implements View.OnClickListener {
        private MineLinearLayout layout;

        AboutClickListener(MineLinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            AboutActivity.start(this.layout.presenter.activity);
        }
    }

    static final class DetailClickListener implements View.OnClickListener {
        private MineLinearLayout layout;

        DetailClickListener(MineLinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            DetailsActivity.start(this.layout.presenter.activity);
        }
    }

    static final class KeeperClickListener implements View.OnClickListener {
        private MineLinearLayout layout;

        KeeperClickListener(MineLinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public final void onClick(View v) {
            // Follows the same store flow as RateClickListener but uses the keeper market URI. The
            // event it logs is also named "rate_us", so both clicks are counted under one name.
            MinePresenter presenter = this.layout.presenter;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse(presenter.activity
                    .getString(R.string.google_play_keeper_market_uri)));
            if (intent.resolveActivity(presenter.activity.getPackageManager()) != null) {
                presenter.activity.startActivity(intent);
                EventLogger.logEvent("rate_us");
            } else {
                HandlerUtil.showToast(R.string.google_play_not_found);
            }
        }
    }

    /**
     * Runnable that writes one UserInfo.Data into the layout. It holds final references to both so
     * that the flag listeners can reach countryIcon through it.
     */
    static final class UserInfoUpdate implements Runnable {
        private UserInfo.Data data;

        final MineLinearLayout layout;

        UserInfoUpdate(MineLinearLayout pmlayout, UserInfo.Data pdata) {
            this.layout = pmlayout;
            this.data = pdata;
        }

        @Override
        public final void run() {
            this.layout.userInfoBottomLayout.setVisibility(View.VISIBLE);
            // Appending an empty string turns each value into text. If the value is an int,
            // passing it straight to setText would pick the resource-id overload instead.
            this.layout.passwordCountText.setText(data.sharePasswordNumber + "");
            this.layout.rankText.setText(data.rank + "");
            String nation = data.nation;
            // A null or empty nation hides the flag and returns early, after the counts are shown.
            if (nation == null || "".equals(nation)) {
                this.layout.countryIcon.setVisibility(View.GONE);
                return;
            }

            // The flag is made visible before the image loads, so it shows its previous image
            // until a listener replaces it.
            this.layout.countryIcon.setVisibility(View.VISIBLE);

            // The nation string is the source handed to ImageCacheRequest. The size is capped at
            // 24 by 24, each value passed through a$1.dpToPx, and the image comes from disk or the
            // network.
            ImageCacheRequest.Builder builder = ImageCacheRequest.Builder.create(nation);
            builder.listener = new FlagListener(this);
            builder.errorListener = new FlagErrorListener(this);
            builder.maxWidth = (int) a$1.dpToPx(this.layout.getContext(), 24.0f);
            builder.maxHeight = (int) a$1.dpToPx(this.layout.getContext(), 24.0f);
            builder.build().loadFromDiskOrNetwork();
        }
    }

    /**
     * If the flag fails to load, the default_head drawable is shown in countryIcon in its place.
     */
    static final class FlagErrorListener implements Response.ErrorListener {
        private UserInfoUpdate owner;

        FlagErrorListener(UserInfoUpdate owner) {
            this.owner = owner;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            this.owner.layout.countryIcon.setImageResource(R.drawable.default_head);
        }
    }

    /**
     * Puts the loaded bitmap into countryIcon through the owning UserInfoUpdate's layout.
     */
    static final class FlagListener implements Response.Listener<Bitmap> {
        private UserInfoUpdate owner;

        FlagListener(UserInfoUpdate owner) {
            this.owner = owner;
        }

        @Override
        public final void onResponse(Bitmap response) {
            this.owner.layout.countryIcon.setImageBitmap(response);
        }
    }
}
