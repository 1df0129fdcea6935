/*
 * A top tab item showing a title with a bar image under it. select tints the title, shows the bar
 * and sets the blue drawable, while deselect tints it lighter, hides the bar and sets the white
 * drawable. Views are found in onFinishInflate, so inflate the item from its layout before calling
 * any method.
 */
package com.pelvania.app.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.a$1;

import com.pelvania.app.R;

public class TopRadioView extends RelativeLayout {
    private TextView title;
    private ImageView bottomColorView;

    public TopRadioView(Context context) {
        super(context);
    }

    public TopRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopRadioView inflate(ViewGroup parent) {
        return (TopRadioView) a$1.inflate(parent, R.layout.top_radio_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.tv_top_tab_name);
        bottomColorView = (ImageView) findViewById(R.id.iv_show_bottom_color);
    }

    public final void deselect() {
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.grid_item_text_light));
        bottomColorView.setVisibility(GONE);
        bottomColorView.setImageResource(R.drawable.show_white_view);
    }

    public final void select() {
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.stroke_color));
        bottomColorView.setVisibility(VISIBLE);
        bottomColorView.setImageResource(R.drawable.show_blue_view);
    }

    public void setText(int text) {
        title.setText(text);
    }

    /**
     * Both icon setters write straight to the bar image without storing the id, so the next select
     * or deselect replaces whatever they set.
     */
    public void setDisableIcon(int icon) {
        bottomColorView.setImageResource(icon);
    }

    public void setEnableIcon(int icon) {
        bottomColorView.setImageResource(icon);
    }
}
