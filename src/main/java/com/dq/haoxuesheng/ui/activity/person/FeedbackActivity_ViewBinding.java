/*
 * Connects FeedbackActivity to its layout. It finds the recycler, the two EditTexts, the image
 * view and the button by id and stores them in the activity's fields. The image view and the
 * button share one handler, onViewClicked(View), which receives the clicked view and switches on
 * its id. unbind clears every field, detaches both listeners and may run only once.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Holds each clickable view in its own field so that unbind can remove each listener.
   */
  private View imgConView;

  private View btnView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    // One local variable is reused for both clickable views. Each view is saved to its own field
    // before the variable is reassigned.
    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.editCon = Utils.findRequiredViewAsType(source, R.id.edit_con, "field 'editCon'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_con, "field 'imgCon' and method 'onViewClicked'");
    target.imgCon = Utils.castView(view, R.id.img_con, "field 'imgCon'", ImageView.class);
    imgConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along, so the activity can tell the image from the button by id.
        target.onViewClicked(p0);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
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
    FeedbackActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.editCon = null;
    target.imgCon = null;
    target.editPhone = null;
    target.btn = null;

    imgConView.setOnClickListener(null);
    imgConView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
