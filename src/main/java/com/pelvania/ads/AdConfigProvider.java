package com.pelvania.ads;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.pelvania.app.admob.AdmobLoader;
import com.pelvania.facebookad.FacebookAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the ad loaders in a fixed order, Facebook first and then AdMob, so callers receive them
 * in that order.
 */
public final class AdConfigProvider {
	private Context context;

	public AdConfigProvider(Context context) {
		this.context = context;
	}

	public final List<AdLoader> getAdConfigs() {
		List<AdLoader> ads = new ArrayList<>();

		// Facebook ads
		FacebookAdLoader fbAdLoader = new FacebookAdLoader(context);
		// SDK setup exceptions are swallowed, so a failing network still gets its loader returned
		// and does not stop the other one.
		try {
			FacebookSdk.a(fbAdLoader.context);
		} catch (final Exception exception) {
		}

		// Both placement maps use the same keys, so one placement name resolves on either network.
		Map<String, String> fbPlaceholders = new HashMap<>();
		fbPlaceholders.put("exit_id", "YOUR_FACEBOOK_PLACEMENT_ID_EXIT");
		fbPlaceholders.put("recommend", "YOUR_FACEBOOK_PLACEMENT_ID_RECOMMEND");
		fbPlaceholders.put("games", "YOUR_FACEBOOK_PLACEMENT_ID_GAMES");
		fbPlaceholders.put("entertainment", "YOUR_FACEBOOK_PLACEMENT_ID_ENTERTAINMENT");
		fbPlaceholders.put("technology", "YOUR_FACEBOOK_PLACEMENT_ID_TECHNOLOGY");
		fbPlaceholders.put("wifi_list", "YOUR_FACEBOOK_PLACEMENT_ID_WIFI_LIST");
		fbPlaceholders.put("shuffle", "YOUR_FACEBOOK_PLACEMENT_ID_SHUFFLE");
		fbPlaceholders.put("video_detail", "YOUR_FACEBOOK_PLACEMENT_ID_VIDEO_DETAIL");

		fbAdLoader.placementIds = fbPlaceholders;

		ads.add(fbAdLoader);

		// Admob ads
		AdmobLoader admobAdLoader = new AdmobLoader(context);
		// The first entry is passed as the AdMob app id to MobileAds.initialize.
		Object[] admobConfigs = {"YOUR_ADMOB_APP_ID"};
		try {
			MobileAds.initialize(admobAdLoader.context, admobConfigs[0].toString());
		} catch (final Exception exception) {
		}

		Map<String, String> admobPlaceholders = new HashMap<>();
		admobPlaceholders.put("exit_id", "YOUR_ADMOB_AD_UNIT_ID_EXIT");
		admobPlaceholders.put("recommend", "YOUR_ADMOB_AD_UNIT_ID_RECOMMEND");
		admobPlaceholders.put("games", "YOUR_ADMOB_AD_UNIT_ID_GAMES");
		admobPlaceholders.put("entertainment", "YOUR_ADMOB_AD_UNIT_ID_ENTERTAINMENT");
		admobPlaceholders.put("technology", "YOUR_ADMOB_AD_UNIT_ID_TECHNOLOGY");
		admobPlaceholders.put("wifi_list", "YOUR_ADMOB_AD_UNIT_ID_WIFI_LIST");
		admobPlaceholders.put("shuffle", "YOUR_ADMOB_AD_UNIT_ID_SHUFFLE");
		admobPlaceholders.put("video_detail", "YOUR_ADMOB_AD_UNIT_ID_VIDEO_DETAIL");

		admobAdLoader.placements = admobPlaceholders;

		ads.add(admobAdLoader);

		// Always holds exactly two loaders, whether or not their initialization threw.
		return ads;
	}
}
