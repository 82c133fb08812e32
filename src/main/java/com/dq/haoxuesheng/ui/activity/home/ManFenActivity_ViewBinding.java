/*
 * Binds the views with ids tl and vp onto the activity as a SlidingTabLayout and a ViewPager, and
 * unbind() clears them. Both ids must be present in the layout when the constructor runs.
 */
package com.dq.haoxuesheng.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * ButterKnife binding for ManFenActivity, written by hand in the form of the committed ones:
 * looks up the @BindView fields; unbind() clears them.
 */
public class ManFenActivity_ViewBinding implements Unbinder {
  private ManFenActivity target;

  @UiThread
  public ManFenActivity_ViewBinding(ManFenActivity target) {
    // Lookups start from the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManFenActivity_ViewBinding(ManFenActivity target, View source) {
    this.target = target;

    // The type passed here must match the view in the layout, or binding throws.
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManFenActivity target = this.target;
    // Throws on a repeated unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.vp = null;
  }
}
