/*
 * Serializable holder for an app's icon, name and a size value, read and written only through its
 * getters and setters; the constructor sets nothing.
 */
package com.pelvania.app.mvp.model.pojo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppDetails implements Serializable{
    protected Drawable mIcon;
    protected String mApkName;
    /**
     * Boxed Float, so getApkLowSize returns null until it is set.
     */
    protected Float mApklowSize;

    public AppDetails(){

    }

    public final Drawable getIcon() {
        return mIcon;
    }

    public final void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public final String getApkName() {
        return mApkName;
    }

    public final void setApkName(String apkName) {
        mApkName = apkName;
    }

    public final Float getApkLowSize() {
        return mApklowSize;
    }

    public final void setApkLowSize(Float apkLowSize) {
        mApklowSize = apkLowSize;
    }


}
