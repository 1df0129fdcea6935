package com.pelvania.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseTabActivity;
import com.pelvania.app.fragment.DiscoverFragment;
import com.pelvania.app.fragment.HomeFragment;
import com.pelvania.app.fragment.MineFragment;
import com.pelvania.app.mvp.model.pojo.FragmentTab;
import com.pelvania.app.mvp.presenter.ShuffleAdPresenter;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: the Home, Discover and Mine tabs. Back closes a shuffle ad first, then asks
 * through the exit screen, whose RESULT_OK closes this screen.
 */
public class BootstrapActivity extends BaseTabActivity {
    private static final int REQUEST_EXIT = 1;
    private View coverView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BootstrapActivity.class));
    }

    @Override
    public List<FragmentTab> getTabItems() {
        return Arrays.asList(
                new FragmentTab(HomeFragment.class, R.string.tab_home, R.id.tab_home,
                        R.drawable.tab_home_selected, R.drawable.tab_home_normal),
                new FragmentTab(DiscoverFragment.class, R.string.tab_discover, R.id.tab_discover,
                        R.drawable.tab_discover_selected, R.drawable.tab_discover_normal),
                new FragmentTab(MineFragment.class, R.string.tab_mine, R.id.tab_mine,
                        R.drawable.tab_mine_selected, R.drawable.tab_mine_normal));
    }

    /** Lays a full-screen cover over the screen until hideCoverView. */
    public void showCoverView(View view) {
        hideCoverView();
        coverView = view;
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideCoverView() {
        if (coverView != null) {
            ((ViewGroup) coverView.getParent()).removeView(coverView);
            coverView = null;
        }
    }

    @Override
    public void onBackPressed() {
        HomeFragment home = (HomeFragment) pagerAdapter.getItem(0);
        ShuffleAdPresenter shuffle = home.presenter == null ? null : home.presenter.shuffleAdPresenter;
        if (shuffle != null && shuffle.shuffleController.isShowing()) {
            shuffle.shuffleController.dismiss();
        } else if (shuffle != null && shuffle.adLayout != null && shuffle.adLayout.getVisibility() == View.VISIBLE) {
            shuffle.adLayout.setVisibility(View.GONE);
        } else {
            startActivityForResult(new Intent(this, ExitAdActivity.class), REQUEST_EXIT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
