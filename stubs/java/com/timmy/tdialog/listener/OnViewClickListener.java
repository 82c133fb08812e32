/*
 * Stand-in for TDialog's OnViewClickListener (com.timmy.tdialog.listener): written for this app.
 */
package com.timmy.tdialog.listener;

import android.view.View;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

/**
 * Called when one of the registered views of the dialog is tapped.
 */
public interface OnViewClickListener {
    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
