/*
 * Connects every view LoginActivity annotates to its fields and sends clicks on eight of them to
 * onViewClicked through ButterKnife debouncing listeners. The two EditTexts are only looked up,
 * since no click method is declared for them. Each clickable view is also kept in a private field
 * here, so that unbind can detach the listeners once the target's fields have been nulled. The
 * constructor has to run after the content view is set, and unbind may be called only once.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View backView;

  private View tvLoginResView;

  private View ivLoginPhoneClearView;

  private View yzmLoginView;

  private View tvLoginForgetPwdView;

  private View butLoginView;

  private View imgWxView;

  private View xieyiView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the search root, so a missing id fails at bind time with a message
    // naming the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Each anonymous listener captures target, so a view still holding it keeps the activity
    // reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, which tells the sources apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoginRes, "field 'tvLoginRes' and method 'onViewClicked'");
    target.tvLoginRes = Utils.castView(view, R.id.tvLoginRes, "field 'tvLoginRes'", TextView.class);
    tvLoginResView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain field lookup with no listener, because no click method is bound to the phone field.
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etLoginPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivLoginPhoneClear, "field 'ivLoginPhoneClear' and method 'onViewClicked'");
    target.ivLoginPhoneClear = Utils.castView(view, R.id.ivLoginPhoneClear, "field 'ivLoginPhoneClear'", ImageView.class);
    ivLoginPhoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password field is likewise bound without a listener.
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.etLoginPwd, "field 'etLoginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.yzmLogin, "field 'yzmLogin' and method 'onViewClicked'");
    target.yzmLogin = Utils.castView(view, R.id.yzmLogin, "field 'yzmLogin'", TextView.class);
    yzmLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoginForgetPwd, "field 'tvLoginForgetPwd' and method 'onViewClicked'");
    target.tvLoginForgetPwd = Utils.castView(view, R.id.tvLoginForgetPwd, "field 'tvLoginForgetPwd'", TextView.class);
    tvLoginForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.butLogin, "field 'butLogin' and method 'onViewClicked'");
    target.butLogin = Utils.castView(view, R.id.butLogin, "field 'butLogin'", Button.class);
    butLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id and the field name differ here (img_wx and imgWx); the message string uses the field
    // name.
    view = Utils.findRequiredView(source, R.id.img_wx, "field 'imgWx' and method 'onViewClicked'");
    target.imgWx = Utils.castView(view, R.id.img_wx, "field 'imgWx'", ImageView.class);
    imgWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'onViewClicked'");
    target.xieyi = Utils.castView(view, R.id.xieyi, "field 'xieyi'", TextView.class);
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is cleared, so the fields below can still be
    // reset.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeat call hits the check above instead of touching views
    // that are already released.
    this.target = null;

    // Nulling the activity's fields stops them from holding on to views after unbinding.
    target.back = null;
    target.tvLoginRes = null;
    target.etLoginPhone = null;
    target.ivLoginPhoneClear = null;
    target.etLoginPwd = null;
    target.yzmLogin = null;
    target.tvLoginForgetPwd = null;
    target.butLogin = null;
    target.imgWx = null;
    target.xieyi = null;

    // Removing each listener drops the view's reference to the captured activity; the stored view
    // fields exist only for this step.
    backView.setOnClickListener(null);
    backView = null;
    tvLoginResView.setOnClickListener(null);
    tvLoginResView = null;
    ivLoginPhoneClearView.setOnClickListener(null);
    ivLoginPhoneClearView = null;
    yzmLoginView.setOnClickListener(null);
    yzmLoginView = null;
    tvLoginForgetPwdView.setOnClickListener(null);
    tvLoginForgetPwdView = null;
    butLoginView.setOnClickListener(null);
    butLoginView = null;
    imgWxView.setOnClickListener(null);
    imgWxView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
  }
}
