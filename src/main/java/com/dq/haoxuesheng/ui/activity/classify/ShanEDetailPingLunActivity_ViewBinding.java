/*
 * Binds the send label, refresh container, list and input box of a comment screen onto the
 * activity, and unbind() nulls them again. Every id must exist in the layout by the time the
 * constructor runs. A second unbind() throws.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

/**
 * ButterKnife binding for ShanEDetailPingLunActivity, written by hand in the form of the committed ones:
 * looks up the @BindView fields; unbind() clears them.
 */
public class ShanEDetailPingLunActivity_ViewBinding implements Unbinder {
  private ShanEDetailPingLunActivity target;

  @UiThread
  public ShanEDetailPingLunActivity_ViewBinding(ShanEDetailPingLunActivity target) {
    // The window's decor view is the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShanEDetailPingLunActivity_ViewBinding(ShanEDetailPingLunActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws IllegalStateException naming the field, stopping
    // binding at the first failure.
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.editDetail = Utils.findRequiredViewAsType(source, R.id.edit_detail, "field 'editDetail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShanEDetailPingLunActivity target = this.target;
    // Nulling target first is what makes a repeated unbind() detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSend = null;
    target.swipeRefresh = null;
    target.recycler = null;
    target.editDetail = null;
  }
}
