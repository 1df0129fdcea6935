/*
 * Adapts one native ad to the app's renderer interface: the bind methods copy the ad's fields into
 * given views, and each does nothing when the view or the ad is null. createViewWithLayout picks a
 * card by slot code, binds it and then calls recycleView, which passes the view to the ad and runs
 * destroy. destroy walks the collections registered through attachAll and removes from each every
 * renderer whose tag equals this ad's tag.
 */
package com.pelvania.facebookad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public final class FacebookNativeAdBinder implements com.pelvania.ads.AdRenderer {
    /**
     * Collections are kept by identity, so two equal collections are both kept.
     */
    private Set<Collection<com.pelvania.ads.AdRenderer>> adCollections;

    private NativeAd nativeAd;

    public FacebookNativeAdBinder(NativeAd nativeAd) {
        this.adCollections = Collections.newSetFromMap(new IdentityHashMap<Collection<com.pelvania.ads.AdRenderer>, Boolean>());
        this.nativeAd = nativeAd;
    }

    @Override
    public void attachAll(Collection<com.pelvania.ads.AdRenderer> collection) {
        // Registering the same collection again adds nothing, since the set compares by identity.
        // destroy later walks every registered collection.
        adCollections.add(collection);
    }

    @Override
    public void bindTitle(TextView textView) {
        if (textView != null && this.nativeAd != null) {
            textView.setText(this.nativeAd.d());
        }
    }

    @Override
    public void bindBody(TextView textView) {
        if (textView != null && this.nativeAd != null) {
            textView.setText(this.nativeAd.e());
        }
    }

    @Override
    public void bindImage(ImageView imageView) {
        if (imageView != null && this.nativeAd != null) {
            NativeAd.a(this.nativeAd.b(), imageView);
        }
    }

    @Override
    public void bindView(View view) {
        // Views that are not a MediaView are left untouched, visibility included.
        if (view != null && this.nativeAd != null && (view instanceof MediaView)) {
            view.setVisibility(View.VISIBLE);
            ((MediaView) view).setNativeAd(this.nativeAd);
        }
    }

    @Override
    public void recycleView(View view) {
        if (view != null && this.nativeAd != null) {
            // After the ad gets the view, destroy drops every renderer carrying this ad's tag from
            // the registered collections, this one included if present.
            this.nativeAd.a(view);
            destroy();
        }
    }

    @Override
    public void refresh() {
        if (this.nativeAd != null) {
            this.nativeAd.l();
        }
    }

    @Override
    public void bindLabel(TextView textView) {
        if (textView != null && this.nativeAd != null) {
            textView.setText(this.nativeAd.g());
        }
    }

    @Override
    public String getTag() {
        return this.nativeAd != null ? this.nativeAd.h() : "";
    }

    @Override
    public void destroy() {
        if (adCollections != null) {
            for (Collection<com.pelvania.ads.AdRenderer> collection : adCollections) {
                if (collection != null) {
                    Iterator<com.pelvania.ads.AdRenderer> iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        try {
                            // Removal goes through the iterator, which keeps the walk valid. An
                            // exception from one renderer is caught and printed instead of ending
                            // destroy. TextUtils.equals counts two null tags as equal.
                            if (TextUtils.equals(iterator.next().getTag(), this.nativeAd.h())) {
                                iterator.remove();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final View createViewWithLayout(ViewGroup container, int layout) {
        // The ad slot type decides which layout is inflated; unknown types yield null
        View view = null;

        // These slot codes use the large card, 1007 being the video detail header. Codes 2 and
        // 1006 use the exit card and 1001 uses the list item.
        if (1 == layout
        || 3 == layout
        || 4 == layout
        || 1002 == layout
        || 1003 == layout
        || 1004 == layout
        || 1005 == layout
        || 1007 == layout
        || 1008 == layout
        ) {
            FacebookLargeSizeAdLinearLayout facebookLargeSizeAdLinearLayout = FacebookLargeSizeAdLinearLayout.inflate(container);
            view = facebookLargeSizeAdLinearLayout;

            bindTitle(facebookLargeSizeAdLinearLayout.getTitle());
            bindBody(facebookLargeSizeAdLinearLayout.getSubtitle());
            bindLabel(facebookLargeSizeAdLinearLayout.getAction());

            // Media goes to the MediaView and the image to the small icon. A layout code of 1003,
            // for example, lands here.
            bindView(facebookLargeSizeAdLinearLayout.getContent());
            bindImage(facebookLargeSizeAdLinearLayout.getIcon());

            facebookLargeSizeAdLinearLayout.showMediaView();

            // Recycling right after binding also runs destroy, so the registered collections are
            // pruned as each view is made.
            recycleView(view);
        } else if (2 == layout
        || 1006 == layout
        ) {
            FacebookExitLinearLayout facebookExitLinearLayout = FacebookExitLinearLayout.inflate(container);
            view = facebookExitLinearLayout;

            bindTitle(facebookExitLinearLayout.getTitle());
            bindBody(facebookExitLinearLayout.getSubtitle());
            bindLabel(facebookExitLinearLayout.getAction());
            bindView(facebookExitLinearLayout.getContent());
            // The exit card has no showMediaView, so the same visibility switch is done on its
            // package-private fields.
            facebookExitLinearLayout.defaultContent.setVisibility(View.GONE);
            facebookExitLinearLayout.content.setVisibility(View.VISIBLE);

            recycleView(view);
        } else if (1001 == layout
        ) {
            // The list row has no media view, so only text and the icon image are bound.
            FacebookListItemAdRelativeLayout facebookListItemAdRelativeLayout = FacebookListItemAdRelativeLayout.inflate(container);
            view = facebookListItemAdRelativeLayout;

            bindTitle(facebookListItemAdRelativeLayout.getTitle());
            bindBody(facebookListItemAdRelativeLayout.getSubtitle());
            bindLabel(facebookListItemAdRelativeLayout.getAction());
            bindImage(facebookListItemAdRelativeLayout.getIcon());

            recycleView(view);
        }
        // Any code outside the three groups, such as 7, skips every branch and returns null.
        return view;
    }

    @Override
    public final View createView(ViewGroup container) {
        // Always inflates the large card and binds nothing, unlike createViewWithLayout.
        return FacebookLargeSizeAdLinearLayout.inflate(container);
    }
}
