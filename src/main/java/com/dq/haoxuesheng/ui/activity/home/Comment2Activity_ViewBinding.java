/*
 * Connects Comment2Activity's view fields to views found under a root view and sends clicks on six
 * of those views to onViewClicked. Each view that gets a click listener is also kept in its own
 * field, so unbind can detach that listener later. unbind clears the activity's eleven view fields
 * and those six listeners, and it may run only once per binding.
 */
package com.dq.haoxuesheng.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.utils.RoundImageView;

public class Comment2Activity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the binding as cleared.
   */
  private Comment2Activity target;

  /**
   * Each of these six fields keeps one clicked view until unbind removes its listener.
   */
  private View view2131296450;

  private View view2131296824;

  private View view2131296472;

  private View view2131296778;

  private View view2131296841;

  private View view2131296832;

  @UiThread
  public Comment2Activity_ViewBinding(Comment2Activity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Comment2Activity_ViewBinding(final Comment2Activity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing, and the text names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
    // castView fails with the given description if the found view is not a RoundImageView.
    target.image = Utils.castView(view, R.id.image, "field 'image'", RoundImageView.class);
    view2131296450 = view;
    // The debouncing listener drops a click that follows another in quick succession, then passes
    // the clicked view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'onViewClicked'");
    target.txtName = Utils.castView(view, R.id.txt_name, "field 'txtName'", TextView.class);
    view2131296824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are only looked up and cast.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_zan, "field 'imgZan' and method 'onViewClicked'");
    target.imgZan = Utils.castView(view, R.id.img_zan, "field 'imgZan'", ImageView.class);
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_zan_num, "field 'txtZanNum' and method 'onViewClicked'");
    target.txtZanNum = Utils.castView(view, R.id.txt_zan_num, "field 'txtZanNum'", TextView.class);
    view2131296841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'onViewClicked'");
    target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    view2131296778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.editDetail = Utils.findRequiredViewAsType(source, R.id.edit_detail, "field 'editDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    view2131296832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.DatailsFooter = Utils.findRequiredViewAsType(source, R.id.DatailsFooter, "field 'DatailsFooter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Comment2Activity target = this.target;
    // A second unbind throws here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.txtName = null;
    target.txtTime = null;
    target.imgZan = null;
    target.txtZanNum = null;
    target.tvContent = null;
    target.txtNum = null;
    target.recycler = null;
    target.editDetail = null;
    target.txtSend = null;
    target.DatailsFooter = null;

    // Listeners are removed so these views no longer hold references back to the activity.
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296824.setOnClickListener(null);
    view2131296824 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
  }
}
