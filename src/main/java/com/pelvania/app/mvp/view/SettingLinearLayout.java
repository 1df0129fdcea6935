/*
 * A settings screen that toggles the status notification, flips two icon-selection flags stored on
 * the shared login model, and handles leaving the app. onFinishInflate wires the clickable
 * children to this view's own onClick and paints the two check icons from the model's current
 * flags. onClick then changes each icon together with its flag so they stay in step. Notification
 * changes run a SettingPresenter task on ThreadPool, update NotificationBarManager and redraw the
 * notification row, which also reports a 0 or 1 user property to StatsReporter. A SettingPresenter
 * must be set before the notification or exit rows are clicked, since those branches read its
 * fields.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.manager.NotificationBarManager;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.presenter.SettingPresenter;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public class SettingLinearLayout extends LinearLayout implements View.OnClickListener, MvpView {

    private String notificationKey = "setting_notification";
    /**
     * The map is reused across calls and only notificationKey is ever put, so it holds one entry
     * whose value is the latest state: 1 for on, 0 for off.
     */
    private Map<String, Object> settingsMap = new HashMap<>();
    private TextView notificationText;
    private SettingPresenter presenter;
    private RelativeLayout ownChoiceHead;
    private RelativeLayout otherChoiceHead;
    private ImageView ownChoiceIcon;
    private ImageView otherChoiceIcon;

    public SettingLinearLayout(Context context) {
        super(context);
    }

    public SettingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (SettingPresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        notificationText = (TextView) findViewById(R.id.profile_notification);
        ownChoiceHead = (RelativeLayout) findViewById(R.id.rl_set_oneself_head);
        otherChoiceHead = (RelativeLayout) findViewById(R.id.rl_other_people_choice_head);
        ownChoiceIcon = (ImageView) findViewById(R.id.oneself_choice_icon);
        otherChoiceIcon = (ImageView) findViewById(R.id.iv_set_other_choice_icon);
        notificationText.setOnClickListener(this);
        ownChoiceHead.setOnClickListener(this);
        otherChoiceHead.setOnClickListener(this);

        findViewById(R.id.tv_out_app).setOnClickListener(this);

        // Icons start from the model flags, so a newly inflated view shows choices made earlier;
        // afterwards only onClick repaints them.
        if (ModelManager.getInstance().getLoginModel().oneselfSelected) {
            ownChoiceIcon.setImageResource(R.drawable.selected_icon);
        } else {
            ownChoiceIcon.setImageResource(R.drawable.select_normal);
        }

        if (ModelManager.getInstance().getLoginModel().otherPeopleSelected) {
            otherChoiceIcon.setImageResource(R.drawable.selected_icon);
        } else {
            otherChoiceIcon.setImageResource(R.drawable.select_normal);
        }

        // When logged out the own-choice row is hidden, so its toggle cannot be tapped; the
        // other-people row stays visible either way.
        if (ModelManager.getInstance().getLoginModel().isLoggedIn()) {
            ownChoiceHead.setVisibility(View.VISIBLE);
        } else {
            ownChoiceHead.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked child's id; an id not listed here falls through the switch
        // without effect.
        switch (v.getId()) {
            case R.id.profile_notification: {
                // The view to redraw is taken from the presenter's viewRef rather than from this.
                SettingLinearLayout layout = presenter.viewRef.get();
                // The shown state picks the direction. If the notification is shown it is turned
                // off: a disable task runs, the notification is cancelled, close_notification is
                // logged and the row is drawn as off. Otherwise the enable path below runs.
                if (NotificationBarManager.getInstance().isNotificationShown()) {
                    ThreadPool.execute(new SettingPresenter.DisableNotificationTask());
                    NotificationBarManager.getInstance().cancelNotification(presenter.activity);
                    EventLogger.logEvent("close_notification");
                    layout.disableNotificationView();
                    // This break keeps the enable path from also running after a disable.
                    break;
                }
                ThreadPool.execute(new SettingPresenter.EnableNotificationTask());
                NotificationBarManager.getInstance().showNotification();
                layout.enableNotificationView();
                break;
            }
            // Exit runs a ClearUserIdTask on ThreadPool and also blanks the in-memory userId at
            // once, so the model no longer holds the id even before the task runs, then finishes
            // the activity.
            case R.id.tv_out_app: {
                ThreadPool.execute(new SettingPresenter.ClearUserIdTask());
                ModelManager.getInstance().getLoginModel().userId = "";
                LoginManager.b();
                LoginManager.b().c();
                presenter.activity.finish();
                break;
            }
            // Each toggle reads the flag, paints the opposite icon and stores the negated flag, so
            // taps alternate. For example, true becomes select_normal with the flag false. The
            // change lives only in the model; IconStatusTask in this package is the code that
            // posts these same two flags.
            case R.id.rl_other_people_choice_head:
                if (ModelManager.getInstance().getLoginModel().otherPeopleSelected) {
                    otherChoiceIcon.setImageResource(R.drawable.select_normal);
                    ModelManager.getInstance().getLoginModel().otherPeopleSelected = false;
                } else {
                    otherChoiceIcon.setImageResource(R.drawable.selected_icon);
                    ModelManager.getInstance().getLoginModel().otherPeopleSelected = true;
                }
                break;
            case R.id.rl_set_oneself_head:
                if (ModelManager.getInstance().getLoginModel().oneselfSelected) {
                    ownChoiceIcon.setImageResource(R.drawable.select_normal);
                    ModelManager.getInstance().getLoginModel().oneselfSelected = false;
                } else {
                    ownChoiceIcon.setImageResource(R.drawable.selected_icon);
                    ModelManager.getInstance().getLoginModel().oneselfSelected = true;
                }
                break;
        }
    }

    /**
     * Applies the stored notification setting to the status notification.
     */
    public static final class EnableSettingTask implements Runnable {
        @Override
        public void run() {
            // With no stored show_notification value the default true applies, so the notification
            // is shown. Cancelling uses the context from AppEnvironment because this static task
            // has no view or activity of its own.
            if (Preferences.get().getBoolean("show_notification", true)) {
                NotificationBarManager.getInstance().showNotification();
            } else {
                NotificationBarManager.getInstance().cancelNotification(AppEnvironment.getContext());
            }
        }
    }

    /**
     * Shows the on icon and label, then reports setting_notification as 1 to StatsReporter.
     * disableNotificationView mirrors this with the off icon and 0. Both change views, so they
     * belong on the UI thread, as in onClick.
     */
    public final void enableNotificationView() {
        Drawable drawable =
                ContextCompat.getDrawable(getContext(), R.drawable.notification);
        notificationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        notificationText.setText(R.string.menu_notification);
        settingsMap.put(notificationKey, 1);
        StatsReporter.getInstance().setUserProperties(settingsMap);
    }

    public final void disableNotificationView() {
        Drawable drawable =
                ContextCompat.getDrawable(getContext(), R.drawable.disabled_notification);
        notificationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        notificationText.setText(R.string.menu_notification_off);
        settingsMap.put(notificationKey, 0);
        StatsReporter.getInstance().setUserProperties(settingsMap);
    }
}
