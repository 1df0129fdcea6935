package com.pelvania.app.mvp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.mvp.model.pojo.UserInfo;
import com.pelvania.app.mvp.presenter.MinePresenter;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.view.CircleImageView;

/**
 * Profile screen. Each click listener reads presenter at tap time, so setPresenter must run before
 * any row is tapped.
 */
public class MineLinearLayout extends LinearLayout implements MvpView {
    private TextView feedbackText;
    private TextView problemText;
    private TextView aboutText;
    private TextView rateText;
    private LinearLayout settingLayout;
    private TextView detailText;
    private RelativeLayout loginLayout;
    private TextView keeperText;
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
        loginLayout.setOnClickListener(new MineLinearLayout$1(this));

        findViewById(R.id.btn_login);
        headIcon = (CircleImageView) findViewById(R.id.civ_head);
        countryIcon = (CircleImageView) findViewById(R.id.civ_country);
        facebookNameText = (TextView) findViewById(R.id.tv_facebook_name);
        passwordCountText = (TextView) findViewById(R.id.tv_password_count);
        rankText = (TextView) findViewById(R.id.tv_rank);

        settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
        settingLayout.setOnClickListener(new MineLinearLayout$2(this));
        feedbackText.setOnClickListener(new MineLinearLayout$3(this));
        rateText.setOnClickListener(new MineLinearLayout$4(this));
        problemText.setOnClickListener(new MineLinearLayout$5(this));
        aboutText.setOnClickListener(new MineLinearLayout$6(this));
        detailText.setOnClickListener(new MineLinearLayout$7(this));
        keeperText.setOnClickListener(new MineLinearLayout$8(this));
        this.loginLayout.requestLayout();
    }

    // 展示未登录成功的页面
    public final void showLoggedOut() {
        loginNoLayout.setVisibility(View.VISIBLE);
        loginYesLayout.setVisibility(View.GONE);
    }

    // 展示登录成功后的页面
    public final void showLoggedIn() {
        // The stats row stays hidden until setUserInfo with non-null data posts its update.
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
        // Null data hides the flag. Otherwise the update is posted through HandlerUtil, and the
        // flag is also hidden if posting throws.
        if (data == null) {
            this.countryIcon.setVisibility(GONE);
        } else {
            try {
                HandlerUtil.post(new MineLinearLayout$9(this, data));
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

}
