package com.pelvania.app.mvp.model.pojo;

import android.support.v4.app.Fragment;

/**
 * 主页面集合tab
 */
public final class FragmentTab {
    public Class<? extends Fragment> fragmentClass;
    public int titleRes;
    public int iconRes;
    public int position;
    public int selectedIconRes;

    /**
     * Argument order differs from field order: selectedIconRes comes before position. Resource ids
     * are int references.
     */
    public FragmentTab(Class<? extends Fragment> fragmentClass, int titleRes,
            int iconRes, int selectedIconRes, int position) {
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.position = position;
    }
}
