package com.pelvania.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;

/**
 * Contract for ad views: create a view or bind an existing one, then bind its title, image, body
 * and label individually.
 */
public interface AdRenderer {

	public String getTag();

	public View createView(final ViewGroup parent);

	public View createViewWithLayout(final ViewGroup parent, int totalLayout);

	void bindView(final View currentView);

	public void attachAll(Collection<AdRenderer> viewList);

	public void recycleView(View mainView);

	public void destroy();

	public void refresh();

	public void bindTitle(TextView titleView);

	public void bindImage(ImageView image);

	public void bindBody(TextView content);

	public void bindLabel(TextView label);

}
