/*
 * Connects a NewsFragment to its inflated layout. The constructor looks up three text views into
 * the fragment's fields and gives three rows click listeners that forward to the fragment's
 * onViewClicked. It keeps those rows so that unbind can detach their listeners again. unbind may
 * run only once, and afterwards the fragment's fields are null.
 */
package com.dq.haoxuesheng.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class NewsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null here is how a second unbind call is detected.
   */
  private NewsFragment target;

  private View line01View;

  private View line02View;

  private View line03View;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error.
    target.size1 = Utils.findRequiredViewAsType(source, R.id.size1, "field 'size1'", TextView.class);
    target.size2 = Utils.findRequiredViewAsType(source, R.id.size2, "field 'size2'", TextView.class);
    target.size3 = Utils.findRequiredViewAsType(source, R.id.size3, "field 'size3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.line01, "method 'onViewClicked'");
    line01View = view;
    // The debouncing listener ignores further clicks until a re-enable it posts to the main thread
    // has run, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line02, "method 'onViewClicked'");
    line02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line03, "method 'onViewClicked'");
    line03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated call throw instead of touching views
    // that are already gone.
    this.target = null;

    target.size1 = null;
    target.size2 = null;
    target.size3 = null;

    line01View.setOnClickListener(null);
    line01View = null;
    line02View.setOnClickListener(null);
    line02View = null;
    line03View.setOnClickListener(null);
    line03View = null;
  }
}
