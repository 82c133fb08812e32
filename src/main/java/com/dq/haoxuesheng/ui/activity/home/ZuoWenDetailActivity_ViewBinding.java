/*
 * Connects a ZuoWenDetailActivity to the views in its layout, in the ButterKnife style. The
 * constructor finds each required view by id in the root view and stores it in the activity's
 * field. For seven clickable views it also installs a debounced click listener that forwards to
 * the activity's onViewClicked. unbind reverses this by nulling the activity's fields and
 * detaching those seven listeners. A second call to unbind throws.
 */
package com.dq.haoxuesheng.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.widget.AdvancedWebView;

public class ZuoWenDetailActivity_ViewBinding implements Unbinder {
  private ZuoWenDetailActivity target;

  /**
   * Each of the seven View fields keeps one clickable view so that unbind can remove its listener
   * later.
   */
  private View view2131296828;

  private View view2131296466;

  private View view2131296827;

  private View view2131296472;

  private View view2131296470;

  private View view2131296461;

  private View view2131296463;

  @UiThread
  public ZuoWenDetailActivity_ViewBinding(ZuoWenDetailActivity target) {
    // The window's decor view is used as the root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZuoWenDetailActivity_ViewBinding(final ZuoWenDetailActivity target, View source) {
    this.target = target;

    View view;
    // If a required view is missing, ButterKnife's Utils throws, and the quoted description names
    // the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType1 = Utils.findRequiredViewAsType(source, R.id.tv_type1, "field 'tvType1'", TextView.class);
    target.tvType2 = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'tvType2'", TextView.class);
    target.tvType3 = Utils.findRequiredViewAsType(source, R.id.tv_type3, "field 'tvType3'", TextView.class);
    target.tvType4 = Utils.findRequiredViewAsType(source, R.id.tv_type4, "field 'tvType4'", TextView.class);
    target.txtZan = Utils.findRequiredViewAsType(source, R.id.txt_zan, "field 'txtZan'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.twv_test = Utils.findRequiredViewAsType(source, R.id.webview, "field 'twv_test'", AdvancedWebView.class);
    // Views that are both a field and a click target are found first and cast second, so the same
    // instance can be stored, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.txt_pinglun, "field 'txtPinglun' and method 'onViewClicked'");
    target.txtPinglun = Utils.castView(view, R.id.txt_pinglun, "field 'txtPinglun'", TextView.class);
    view2131296828 = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onViewClicked with the tapped view, so the activity
        // has to tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pinglun, "field 'imgPinglun' and method 'onViewClicked'");
    target.imgPinglun = Utils.castView(view, R.id.img_pinglun, "field 'imgPinglun'", ImageView.class);
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ping_num, "field 'txtPingNum' and method 'onViewClicked'");
    target.txtPingNum = Utils.castView(view, R.id.txt_ping_num, "field 'txtPingNum'", TextView.class);
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_zan, "field 'imgZan' and method 'onViewClicked'");
    target.imgZan = Utils.castView(view, R.id.img_zan, "field 'imgZan'", ImageView.class);
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_shou, "field 'imgShou' and method 'onViewClicked'");
    target.imgShou = Utils.castView(view, R.id.img_shou, "field 'imgShou'", ImageView.class);
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fen, "field 'imgFen' and method 'onViewClicked'");
    target.imgFen = Utils.castView(view, R.id.img_fen, "field 'imgFen'", ImageView.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_jubao, "field 'imgJubao' and method 'onViewClicked'");
    target.imgJubao = Utils.castView(view, R.id.img_jubao, "field 'imgJubao'", ImageView.class);
    view2131296463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two views get no listener, so no View field keeps them for unbind.
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.express_container, "field 'mExpressContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZuoWenDetailActivity target = this.target;
    // Taking a local copy and clearing this.target makes any second unbind fail here instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it holds no views once the binding ends.
    target.tvTitle = null;
    target.tvType1 = null;
    target.tvType2 = null;
    target.tvType3 = null;
    target.tvType4 = null;
    target.txtZan = null;
    target.tvContent = null;
    target.twv_test = null;
    target.txtPinglun = null;
    target.imgPinglun = null;
    target.txtPingNum = null;
    target.imgZan = null;
    target.imgShou = null;
    target.imgFen = null;
    target.imgJubao = null;
    target.linear = null;
    target.mExpressContainer = null;

    // Removing the listeners drops the anonymous classes, which still reference the activity
    // through target.
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
  }
}
