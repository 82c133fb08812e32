/*
 * Binds the header, like, delete, comment and send controls of a comment-detail screen onto the
 * activity, and routes clicks from six of them to one handler, target.onViewClicked. Each
 * clickable view is also kept in a private field here, because unbind() must reach those views
 * again to detach their listeners after the activity's fields are nulled. The constructor runs
 * once after the layout exists. unbind() runs once, and a second call throws.
 */
package com.dq.haoxuesheng.ui.activity.classify;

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

/**
 * ButterKnife binding for ShanEComment2Activity, written by hand in the form of the committed ones:
 * looks up the @BindView fields and wires the @OnClick views; unbind() clears them.
 */
public class ShanEComment2Activity_ViewBinding implements Unbinder {
  private ShanEComment2Activity target;

  /**
   * Views like this one are kept only so unbind() can remove their click listeners; nothing else
   * in this class reads them.
   */
  private View txtZanNumView;

  private View imgZanView;

  private View imgDeleteView;

  private View txtPingNumView;

  private View imgPinglunView;

  private View txtSendView;

  @UiThread
  public ShanEComment2Activity_ViewBinding(ShanEComment2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShanEComment2Activity_ViewBinding(final ShanEComment2Activity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is first found as a plain View, then
    // cast for the field, stored, and given a listener.
    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    // The description names both the field and the method, so a missing id reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.txt_zan_num, "field 'txtZanNum' and method 'onViewClicked'");
    target.txtZanNum = Utils.castView(view, R.id.txt_zan_num, "field 'txtZanNum'", TextView.class);
    txtZanNumView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its reset, so a
    // fast double tap on like or send reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the activity tells the six sources apart by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_zan, "field 'imgZan' and method 'onViewClicked'");
    target.imgZan = Utils.castView(view, R.id.img_zan, "field 'imgZan'", ImageView.class);
    imgZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_ping_num, "field 'txtPingNum' and method 'onViewClicked'");
    target.txtPingNum = Utils.castView(view, R.id.txt_ping_num, "field 'txtPingNum'", TextView.class);
    txtPingNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pinglun, "field 'imgPinglun' and method 'onViewClicked'");
    target.imgPinglun = Utils.castView(view, R.id.img_pinglun, "field 'imgPinglun'", ImageView.class);
    imgPinglunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.editDetail = Utils.findRequiredViewAsType(source, R.id.edit_detail, "field 'editDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    txtSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name must match the activity's field exactly, unusual spelling included, or this
    // line does not compile.
    target.DatailsFooter = Utils.findRequiredViewAsType(source, R.id.DatailsFooter, "field 'DatailsFooter'", LinearLayout.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShanEComment2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first; the listener views below are still reachable through this
    // class's own fields.
    target.image = null;
    target.txtName = null;
    target.txtTime = null;
    target.txtZanNum = null;
    target.imgZan = null;
    target.imgDelete = null;
    target.tvContent = null;
    target.txtPingNum = null;
    target.imgPinglun = null;
    target.recycler = null;
    target.editDetail = null;
    target.txtSend = null;
    target.DatailsFooter = null;
    target.linear = null;

    // Each anonymous listener captures the final target, so removing it stops a view that outlives
    // the activity from keeping the activity reachable.
    txtZanNumView.setOnClickListener(null);
    txtZanNumView = null;
    imgZanView.setOnClickListener(null);
    imgZanView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    txtPingNumView.setOnClickListener(null);
    txtPingNumView = null;
    imgPinglunView.setOnClickListener(null);
    imgPinglunView = null;
    txtSendView.setOnClickListener(null);
    txtSendView = null;
  }
}
