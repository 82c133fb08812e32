/*
 * Wires a ForgetPassword3Activity's password EditText, an ImageView and a Button into the
 * activity's fields, and routes clicks on both clickable views to its onClick through ButterKnife
 * debouncing listeners. The constructor must run after the layout is set so the lookups succeed,
 * and unbind reverses the wiring exactly once.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class ForgetPassword3Activity_ViewBinding implements Unbinder {
  private ForgetPassword3Activity target;

  private View btnPswdView;

  private View btnView;

  @UiThread
  public ForgetPassword3Activity_ViewBinding(ForgetPassword3Activity target) {
    // With no explicit root, views are looked up under the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassword3Activity_ViewBinding(final ForgetPassword3Activity target, View source) {
    this.target = target;

    View view;
    target.editPswd = Utils.findRequiredViewAsType(source, R.id.edit_pswd, "field 'editPswd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pswd, "field 'btnPswd' and method 'onClick'");
    target.btnPswd = Utils.castView(view, R.id.btn_pswd, "field 'btnPswd'", ImageView.class);
    // The view is kept here as well as in the target so unbind can still detach its listener after
    // the target fields are cleared.
    btnPswdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassword3Activity target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPswd = null;
    target.btnPswd = null;
    target.btn = null;

    btnPswdView.setOnClickListener(null);
    btnPswdView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
