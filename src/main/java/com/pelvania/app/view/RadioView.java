/*
 * A footer tab button that shows a label and an icon, and remembers two icon resource ids: one for
 * the selected state and one for the unselected state. The child views are looked up in
 * onFinishInflate, so the view must be inflated from its layout before any setter, select or
 * deselect is called. select and deselect then switch the text colour and put in the matching
 * stored icon.
 */
package com.pelvania.app.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.a$1;

import com.pelvania.app.R;

public class RadioView extends RelativeLayout {

    private TextView text;
    private ImageView icon;
    /**
     * Both icon ids stay 0 until their setter runs, so calling select or deselect before that
     * passes 0 to setImageResource.
     */
    private int enableIconRes = 0;
    private int disableIconRes = 0;

    public View divider;

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RadioView inflate(ViewGroup parent) {
        return (RadioView) a$1.inflate(parent, R.layout.base_tab_activity_footer_button);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public void setText(int text) {
        this.text.setText(text);
    }


    public void setEnableIcon(int icon) {
        this.enableIconRes = icon;
        this.icon.setImageResource(icon);
    }

    public void setDisableIcon(int icon) {
        this.disableIconRes = icon;
        this.icon.setImageResource(icon);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text = (TextView) findViewById(R.id.base_tab_activity_radio_txt);
        icon = (ImageView) findViewById(R.id.base_tab_activity_radio_image);
        divider = findViewById(R.id.tab_footer_button_divider);
    }

    public final void deselect() {
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.grid_item_text_light));
        icon.setImageResource(disableIconRes);
    }

    public final void select() {
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.stroke_color));
        icon.setImageResource(enableIconRes);
    }
}
