/*
 * Binds ForgetPassword1Activity's phone field and button from a root view, routes button clicks to
 * its onClick(), and undoes all of this in unbind.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class ForgetPassword1Activity_ViewBinding implements Unbinder {
  private ForgetPassword1Activity target;

  private View btnView;

  @UiThread
  public ForgetPassword1Activity_ViewBinding(ForgetPassword1Activity target) {
    // With no root given, the activity's decor view is searched, so binding must happen after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassword1Activity_ViewBinding(final ForgetPassword1Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field name when the id is absent, rather than leaving
    // the field null.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    // The button view is kept separately so unbind can clear its listener after the target is
    // released.
    btnView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so one tap
    // starts a single validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassword1Activity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.btn = null;

    // The listener is removed so the button no longer points back at the released activity.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
