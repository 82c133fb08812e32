/*
 * Stand-in for TDialog's BindViewHolder (com.timmy.tdialog.base): written for this app.
 */
package com.timmy.tdialog.base;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

/**
 * Gives access to the views of a dialog's layout (lookups are cached).
 */
public class BindViewHolder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public BindViewHolder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }
}
