/*
 * Looks up MyZan2Activity's text, recycler and swipe-refresh views by id and assigns them to its
 * fields. unbind nulls them again. Without a source view, the search covers the activity window's
 * decor view. Calling unbind a second time throws.
 */
package com.dq.haoxuesheng.ui.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class MyZan2Activity_ViewBinding implements Unbinder {
  private MyZan2Activity target;

  @UiThread
  public MyZan2Activity_ViewBinding(MyZan2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyZan2Activity_ViewBinding(MyZan2Activity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, and the message names the quoted
    // field.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyZan2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, any later unbind hits the null check and throws.
    this.target = null;

    target.text = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
