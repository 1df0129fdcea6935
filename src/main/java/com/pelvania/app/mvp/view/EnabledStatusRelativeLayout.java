/*
 * Status panel shown while Wi-Fi is connected or connecting, built from status_connected_layout.
 * After inflation it finds its child views, shows the share icon only while the state manager
 * reports connected online, and wires the search and share buttons to nested listeners that use
 * this view's presenter and text. ApStatusFrameLayout drives the SSID, description and left-icon
 * setters. Both click handlers do nothing until setPresenter has supplied an ApStatusPresenter.
 */
package com.pelvania.app.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.a$1;
import com.pelvania.app.R;
import com.pelvania.app.base.activity.BaseTabActivity;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.base.mvp.view.BaseTabFrameLayout;
import com.pelvania.app.base.mvp.view.MvpView;
import com.pelvania.app.dialog.OpenGprsDialog;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.ToastManager;
import com.pelvania.app.manager.WiFiState;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.presenter.ApStatusPresenter;
import com.pelvania.app.mvp.presenter.DataRoamingDialogListener;
import com.pelvania.app.utils.AppEnvironment;

/**
 * 当已连接wifi,显示的View
 */
public class EnabledStatusRelativeLayout extends RelativeLayout implements MvpView {

	private TextView ssidView;
    protected TextView descriptionView;
    /**
     * Package-private so that ApStatusFrameLayout.setTipText can show the hint here and hide
     * connectedLayout directly.
     */
    TextView freeWifiHintView;
    RelativeLayout connectedLayout;

    private ImageView connectedIcon;
    private ProgressBar connectingIcon;
    private TextView searchFreeWifiButton;

    protected ImageView shareIcon;

    ApStatusPresenter presenter;

    String searchClickEvent = "btn_free_wifi_search_click";
    private String shareShowEvent = "btn_share_show";
    String shareClickEvent = "btn_share_click";

    public EnabledStatusRelativeLayout(Context context) {
        super(context);
    }

    public EnabledStatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public static EnabledStatusRelativeLayout inflate(Context context) {
		return (EnabledStatusRelativeLayout) a$1.inflate(context, R.layout.status_connected_layout);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ssidView = (TextView) findViewById(R.id.status_layout_ap_ssid);

		descriptionView = (TextView) findViewById(R.id.status_layout_ap_description);

		freeWifiHintView = (TextView) findViewById(R.id.tv_free_wifi_number_hint);

		searchFreeWifiButton = (TextView) findViewById(R.id.btn_search_free_wifi);

		connectedIcon = (ImageView) findViewById(R.id.status_layout_connected_icon);

		connectedLayout = ((RelativeLayout)findViewById(R.id.rl_wifi_connect));

		shareIcon = (ImageView) findViewById(R.id.iv_share_icon);

		connectingIcon = (ProgressBar) findViewById(R.id.status_layout_connecting_icon);

        // The share icon is shown, and its display tracked, only for
        // CONNECTIVITY_CONNECTED_ONLINE; any other state hides it.
        if(WiFiState.CONNECTIVITY_CONNECTED_ONLINE.equals(WifiStateManager.getInstance().getState())){
            shareIcon.setVisibility(VISIBLE);
            StatsReporter.getInstance().trackEvent(shareShowEvent);
        }else{
            shareIcon.setVisibility(GONE);
        }

        searchFreeWifiButton.setOnClickListener(new SearchClickListener(this));

		shareIcon.setOnClickListener(new ShareClickListener(this));
    }

	/**
	 * Despite the name, this reads the state again and may show the icon: online shows it and logs
	 * a display event on every call, and any other state hides it.
	 */
	public final void hideShareIcon() {
		if (WiFiState.CONNECTIVITY_CONNECTED_ONLINE.equals(WifiStateManager.getInstance().getState())) {
			shareIcon.setVisibility(VISIBLE);
			StatsReporter.getInstance().trackEvent(shareShowEvent);
		} else {
			shareIcon.setVisibility(GONE);
		}
	}

	/**
	 * A null or empty SSID hides the connected row and shows the free-Wi-Fi hint, leaving the old
	 * SSID text in place; any other value brings the row back with the new text.
	 */
	public void setConnectedSSID(String ssid) {
		if(TextUtils.isEmpty(ssid)){
			freeWifiHintView.setVisibility(VISIBLE);
			connectedLayout.setVisibility(GONE);
		}else{
			ssidView.setText(ssid);
			freeWifiHintView.setVisibility(GONE);
			connectedLayout.setVisibility(VISIBLE);
		}
	}

    public void setDescription(String des) {
		if (TextUtils.isEmpty(des)) {
			descriptionView.setVisibility(GONE);
		} else {
			descriptionView.setVisibility(VISIBLE);
			descriptionView.setText(des);
		}
    }

    /**
     * Code 1 makes the connected icon invisible while keeping its space. Codes 2, 3 and 4 show it
     * with the no-network, connected or failed image. Code 5 shows the spinner in its place, as
     * showConnecting does. Any other code shows the connected icon with its previous image.
     */
    public void setLeftStatusImage(int imageCode) {
		if (1 == imageCode) {
			connectedIcon.setVisibility(View.INVISIBLE);
			connectingIcon.setVisibility(View.GONE);
		} else {
			connectedIcon.setVisibility(View.VISIBLE);
			connectingIcon.setVisibility(View.GONE);
			if (3 == imageCode) {
				connectedIcon.setImageResource(R.drawable.connected_icon);
			}
			if (2 == imageCode) {
				connectedIcon.setImageResource(R.drawable.no_network);
			}
			if (imageCode == 4) {
				connectedIcon.setImageResource(R.drawable.connect_failed_icon);
			}
			if (imageCode == 5) {
				connectingIcon.setVisibility(View.VISIBLE);
				connectedIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	public View getView() {
		return this;
	}

	@Override
	public void setPresenter(BasePresenter presenter) {
		this.presenter = (ApStatusPresenter) presenter;
	}

	static final class SearchClickListener implements View.OnClickListener {
		private EnabledStatusRelativeLayout owner;

		SearchClickListener(EnabledStatusRelativeLayout owner) {
			this.owner = owner;
		}

		@Override
		public final void onClick(View v) {
			if (owner.presenter != null) {
				// While the state is connecting, a tap only shows the current description as a
				// toast and is not tracked.
				if (WiFiState.CONNECTIVITY_CONNECTING.equals(WifiStateManager.getInstance().getState())) {
					ToastManager.getInstance().show(owner.descriptionView.getText().toString(), owner.getContext());
				} else {
					ApStatusPresenter presenter = owner.presenter;
					// Search runs only when a$1.isNetworkAvailable() holds and the state is connected online; otherwise
					// the open-flow dialog is offered.
					if (a$1.isNetworkAvailable() && WifiStateManager.getInstance().getState().equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
						// apModel.viewRef may have been cleared; in that case the overlay step is
						// skipped but the scan report still runs.
						View searchView = presenter.apModel.viewRef.get();
						if (searchView != null) {
							// The value from a$1.getActivity is cast, so it must be a BaseTabActivity.
							BaseTabFrameLayout tabLayout = ((BaseTabActivity) a$1.getActivity(searchView)).presenter.viewRef.get();
							// Brings the tab layout's overlay to the front and starts its
							// indicator in the primary color while the scan result is reported.
							if (tabLayout != null) {
								tabLayout.overlayView.setVisibility(View.VISIBLE);
								tabLayout.overlayView.bringToFront();
								tabLayout.indicator.start();
								tabLayout.indicator.setColor(R.color.colorPrimary);
							}
						}
						presenter.apModel.reportScanResult();
					} else {
						// Ask the user to turn the connection on first
						View view = presenter.viewRef.get();
						if (view != null) {
							// The dialog is built only while the presenter still holds its view;
							// the turn-on button is handled by DataRoamingDialogListener with this
							// presenter.
							OpenGprsDialog.Builder builder = new OpenGprsDialog.Builder(a$1.getActivity(view));
							builder.title = AppEnvironment.getContext().getString(R.string.open_flow_hint);
							builder.message = AppEnvironment.getContext().getString(R.string.open_flow_hint_detail);
							builder.setButton(AppEnvironment.getContext().getString(R.string.turn_on), new DataRoamingDialogListener(presenter)).create().show();
						}
					}
					// Tracked on both the search path and the dialog path, but not in the
					// connecting case.
					StatsReporter.getInstance().trackEvent(owner.searchClickEvent);
				}
			}
		}
	}

	static final class ShareClickListener implements View.OnClickListener {
		private EnabledStatusRelativeLayout owner;

		ShareClickListener(EnabledStatusRelativeLayout owner){
			this.owner = owner;
		}

		@Override
		public final void onClick(View v) {
			// A tap without a presenter is ignored; otherwise the click is tracked first, and then
			// showCurrentApDialog is called with the value a$1.getActivity returns for the share
			// icon.
			if(owner.presenter != null) {
				StatsReporter.getInstance().trackEvent(owner.shareClickEvent);
				ApStatusPresenter.showCurrentApDialog(a$1.getActivity(owner.shareIcon));

			}
		}
	}
}
