/*
 * Stand-in for Facebook Audience Network's NativeAd, an ad service that is not rebuilt here: a
 * plain ad whose texts name its placement. Members keep the shortened names the app calls.
 */
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

public final class NativeAd {
    private final String id;
    private final String title;
    private final String body;
    private final String callToAction;
    private final Image icon = new Image();

    public enum MediaCacheFlag {
        NONE
    }

    /** An ad image; the plain ads carry none to download. */
    public static final class Image {
    }

    /**
     * Texts are built locally: placement p and number 2 give the title Ad 2 of p, where Audience
     * Network ads take theirs from the served ad.
     */
    public NativeAd(String placementId, int number) {
        this.id = placementId + "#" + number;
        this.title = "Ad " + number + " of " + placementId;
        this.body = "A plain ad shown for " + placementId;
        this.callToAction = "Open " + placementId;
    }

    /** getAdTitle. */
    public String d() {
        return title;
    }

    /** getAdBody. */
    public String e() {
        return body;
    }

    /** getAdCallToAction. */
    public String g() {
        return callToAction;
    }

    /** getId. */
    public String h() {
        return id;
    }

    /** getAdIcon. */
    public Image b() {
        return icon;
    }

    /** downloadAndDisplayImage: the plain ads have no image, so the view keeps its own. */
    public static void a(Image image, ImageView view) {
    }

    /** registerViewForInteraction: the plain ads count no clicks. */
    public void a(View view) {
    }

    /** unregisterView. */
    public void l() {
    }
}
