/*
 * Binds a list screen's RecyclerView and its SwipeRefreshLayout onto the activity, and unbind()
 * clears both. Note the refresh id here is swipe_refresh, while the comment screens use
 * swipeRefresh.
 */
package com.dq.haoxuesheng.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

/**
 * ButterKnife binding for ListActivity, written by hand in the form of the committed ones:
 * looks up the @BindView fields; unbind() clears them.
 */
public class ListActivity_ViewBinding implements Unbinder {
  private ListActivity target;

  @UiThread
  public ListActivity_ViewBinding(ListActivity target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListActivity_ViewBinding(ListActivity target, View source) {
    this.target = target;

    // A missing id or wrong type throws IllegalStateException naming the field.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListActivity target = this.target;
    // A second unbind() throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.swipeRefresh = null;
  }
}
