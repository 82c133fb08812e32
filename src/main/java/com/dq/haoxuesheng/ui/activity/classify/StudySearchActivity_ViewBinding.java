package com.dq.haoxuesheng.ui.activity.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

/**
 * ButterKnife binding for StudySearchActivity, written by hand in the form of the committed ones:
 * looks up the @BindView fields; unbind() clears them.
 */
public class StudySearchActivity_ViewBinding implements Unbinder {
  private StudySearchActivity target;

  @UiThread
  public StudySearchActivity_ViewBinding(StudySearchActivity target) {
    // The decor view is the search root, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudySearchActivity_ViewBinding(StudySearchActivity target, View source) {
    this.target = target;

    // Throws if R.id.recycler is missing from the layout or is not a RecyclerView.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudySearchActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
