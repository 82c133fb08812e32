/*
 * Connects ContributeActivity's fields to views in its layout. The one-argument constructor, which
 * ButterKnife.bind(this) in initView reaches, searches the window's decor view. It looks up
 * webview and button and routes button clicks, debounced, to onViewClicked. unbind reverses all of
 * this, once.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.widget.AdvancedWebView;

public class ContributeActivity_ViewBinding implements Unbinder {
  private ContributeActivity target;

  private View buttonView;

  @UiThread
  public ContributeActivity_ViewBinding(ContributeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContributeActivity_ViewBinding(final ContributeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout lacking either view fails at bind
    // time rather than later.
    target.twv_test = Utils.findRequiredViewAsType(source, R.id.webview, "field 'twv_test'", AdvancedWebView.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContributeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twv_test = null;
    target.button = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
