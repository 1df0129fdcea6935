package com.pelvania.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseBackActivity;
import com.pelvania.app.manager.TrafficDataManager;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.ProfileModel;
import com.pelvania.app.mvp.presenter.PieViewPresenter;
import com.pelvania.app.mvp.presenter.ProfilePresenter;
import com.pelvania.app.mvp.presenter.customInterface.RefreshCallback;
import com.pelvania.app.mvp.view.PieViewLinearLayout;
import com.pelvania.app.mvp.view.ProfileLinearLayout;
import com.pelvania.app.utils.ThreadPool;

/**
 * Data usage: the week's curve, its total, and the share of each app.
 */
public class DetailsActivity extends BaseBackActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DetailsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ProfilePresenter().attachView((ProfileLinearLayout) findViewById(R.id.profile_view));
        PieViewPresenter piePresenter = new PieViewPresenter();
        piePresenter.attachView((PieViewLinearLayout) findViewById(R.id.pie_view));
        final ScrollView scrollView = (ScrollView) findViewById(R.id.details_scroll);
        piePresenter.listener = new RefreshCallback() {
            @Override
            public void refresh() {
                scrollView.scrollTo(0, 0);
            }
        };
        final ProfileModel model = ModelManager.getInstance().getProfileModel();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // asks the service to record the traffic since the last snapshot; the screen shows
                // what was recorded so far
                TrafficDataManager.startTrafficService();
                model.load(getPackageManager());
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.details_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.data_usage;
    }
}
