/*
 * Stand-in for TDialog's OnBindViewListener (com.timmy.tdialog.listener): written for this app.
 */
package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

/**
 * Called once the dialog's view exists, to set it up.
 */
public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
