package com.pelvania.app.mvp.model.pojo;

import android.support.v4.app.Fragment;

/**
 * 主页面集合tab
 */
public final class FragmentTab {
    public Class<? extends Fragment> fragmentClass;
    public int titleRes;
    public int viewId;
    public int normalIconRes;
    public int selectedIconRes;

    /**
     * Argument order differs from field order: selectedIconRes comes before normalIconRes. Resource
     * ids are int references.
     */
    public FragmentTab(Class<? extends Fragment> fragmentClass, int titleRes,
            int viewId, int selectedIconRes, int normalIconRes) {
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        this.viewId = viewId;
        this.selectedIconRes = selectedIconRes;
        this.normalIconRes = normalIconRes;
    }
}
