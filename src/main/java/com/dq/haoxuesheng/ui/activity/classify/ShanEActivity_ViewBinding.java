/*
 * Finds ShanEActivity's recycler view, floating button and swipe layout under a root view, assigns
 * them to the activity's fields, and sends fab taps to onClick through a debouncing listener.
 * unbind nulls those fields and removes the listener, and calling it a second time throws.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class ShanEActivity_ViewBinding implements Unbinder {
  private ShanEActivity target;

  private View viewFab;

  @UiThread
  public ShanEActivity_ViewBinding(ShanEActivity target) {
    // Uses the window's decor view as the root to search for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShanEActivity_ViewBinding(final ShanEActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or of another type; the string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept so that unbind can detach the click listener afterwards.
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShanEActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fab = null;
    target.swipeRefresh = null;

    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
