/*
 * Binds ContributeAddActivity's fields to its layout. The one-argument constructor, reached from
 * ButterKnife.bind(this), searches the decor view for the category label, the title and body
 * editors and both counters. It also sends label clicks, debounced, to onViewClicked. unbind,
 * allowed once, nulls those five fields and detaches the click listener.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.widget.LinedEditText;

public class ContributeAddActivity_ViewBinding implements Unbinder {
  private ContributeAddActivity target;

  private View titleView;

  @UiThread
  public ContributeAddActivity_ViewBinding(ContributeAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContributeAddActivity_ViewBinding(final ContributeAddActivity target, View source) {
    this.target = target;

    View view;
    // The label is both a field and a click target, so its view is kept in titleView for unbind to
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'txtTitle' and method 'onViewClicked'");
    target.txtTitle = Utils.castView(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
    titleView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the one it just passed
    // on, which limits repeated category fetches from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.editValue = Utils.findRequiredViewAsType(source, R.id.edit_value, "field 'editValue'", EditText.class);
    target.zishuNum = Utils.findRequiredViewAsType(source, R.id.zishu_num, "field 'zishuNum'", TextView.class);
    // Typed as LinedEditText, so the layout's view must be that class or the cast throws at bind
    // time.
    target.addDiaryEtContent = Utils.findRequiredViewAsType(source, R.id.add_diary_et_content, "field 'addDiaryEtContent'", LinedEditText.class);
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContributeAddActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.editValue = null;
    target.zishuNum = null;
    target.addDiaryEtContent = null;
    target.txtNum = null;

    titleView.setOnClickListener(null);
    titleView = null;
  }
}
