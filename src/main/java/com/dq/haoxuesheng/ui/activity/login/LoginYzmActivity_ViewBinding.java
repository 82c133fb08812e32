/*
 * Connects LoginYzmActivity to its layout. Nine views are looked up by id and written into the
 * activity's fields, and six of them also get a click listener that passes the tapped view to the
 * activity's single onViewClicked(View) handler. The one-argument constructor searches the
 * window's decor view, which holds the content layout once it is set. unbind() undoes both steps:
 * it nulls the activity's fields first and then detaches the listeners through the views saved in
 * this object.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

/**
 * ButterKnife binding for LoginYzmActivity, written by hand in the form of the committed ones:
 * looks up the @BindView fields and wires the @OnClick views; unbind() clears them.
 */
public class LoginYzmActivity_ViewBinding implements Unbinder {
  /**
   * Set to null at the start of unbind(), so it also records whether the binding has been
   * released.
   */
  private LoginYzmActivity target;

  /**
   * Kept apart from target.back so the listener can still be removed after the activity's fields
   * are nulled; the five View fields below do the same for their views.
   */
  private View backView;

  private View zhuceView;

  private View dengluView;

  private View ivResPhoneClearView;

  private View tvYZMView;

  private View btnView;

  @UiThread
  public LoginYzmActivity_ViewBinding(LoginYzmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginYzmActivity_ViewBinding(final LoginYzmActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; castView then checks the type, so a
    // view of the wrong widget class fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled on
    // the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the view itself, so one method can tell the six sources apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuce, "field 'zhuce' and method 'onViewClicked'");
    target.zhuce = Utils.castView(view, R.id.zhuce, "field 'zhuce'", TextView.class);
    zhuceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.denglu, "field 'denglu' and method 'onViewClicked'");
    target.denglu = Utils.castView(view, R.id.denglu, "field 'denglu'", TextView.class);
    dengluView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linLoginMain = Utils.findRequiredViewAsType(source, R.id.lin_login_main, "field 'linLoginMain'", LinearLayout.class);
    target.etResPhone = Utils.findRequiredViewAsType(source, R.id.etResPhone, "field 'etResPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivResPhoneClear, "field 'ivResPhoneClear' and method 'onViewClicked'");
    target.ivResPhoneClear = Utils.castView(view, R.id.ivResPhoneClear, "field 'ivResPhoneClear'", ImageView.class);
    ivResPhoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etYZM = Utils.findRequiredViewAsType(source, R.id.etYZM, "field 'etYZM'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvYZM, "field 'tvYZM' and method 'onViewClicked'");
    target.tvYZM = Utils.castView(view, R.id.tvYZM, "field 'tvYZM'", TextView.class);
    tvYZMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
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
    LoginYzmActivity target = this.target;
    // A repeat call throws here instead of reaching the listener removal below on views already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.zhuce = null;
    target.denglu = null;
    target.linLoginMain = null;
    target.etResPhone = null;
    target.ivResPhoneClear = null;
    target.etYZM = null;
    target.tvYZM = null;
    target.btn = null;

    // Removing each listener cuts the path from the view back to the activity through the
    // anonymous class; using the saved views works even though the activity's fields are already
    // null.
    backView.setOnClickListener(null);
    backView = null;
    zhuceView.setOnClickListener(null);
    zhuceView = null;
    dengluView.setOnClickListener(null);
    dengluView = null;
    ivResPhoneClearView.setOnClickListener(null);
    ivResPhoneClearView = null;
    tvYZMView.setOnClickListener(null);
    tvYZMView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
