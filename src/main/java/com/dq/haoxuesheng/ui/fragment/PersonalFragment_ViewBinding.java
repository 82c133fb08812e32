/*
 * Connects a PersonalFragment to its inflated layout. The constructor finds each required view by
 * id and stores it in the fragment's matching field with a type check. For the sixteen clickable
 * views it also installs a listener that forwards to onViewClicked and keeps its own reference to
 * the view. unbind reverses this: it nulls all twenty-two fragment fields, then removes each
 * listener and drops the stored views. Because every view is looked up in the constructor, a
 * layout missing any of these ids fails at bind time rather than at first use.
 */
package com.dq.haoxuesheng.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.utils.RoundImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, non-null from construction until unbind, which uses null to reject a
   * second call.
   */
  private PersonalFragment target;

  /**
   * These per-view references exist so unbind can remove listeners, since the fragment's own
   * fields are already nulled earlier in unbind.
   */
  private View imgHeardView;

  private View tvNickView;

  private View tvSignatureView;

  private View tvEditView;

  private View llGradeView;

  private View llShoucangView;

  private View llJifenView;

  private View llYaoqingView;

  private View llTougaoView;

  private View llFankuiView;

  private View guanyuView;

  private View line01View;

  private View line02View;

  private View line03View;

  private View line04View;

  private View btnView;

  /**
   * Must run on the UI thread after the layout is inflated, since it reads the view tree and sets
   * listeners.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method from this text
    // when the id is absent; castView then throws if the view is not a RoundImageView.
    view = Utils.findRequiredView(source, R.id.img_heard, "field 'imgHeard' and method 'onViewClicked'");
    target.imgHeard = Utils.castView(view, R.id.img_heard, "field 'imgHeard'", RoundImageView.class);
    imgHeardView = view;
    // Each listener captures the final target parameter, not the field, so it would keep reaching
    // the fragment after unbind unless unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Same two-step lookup as above: one untyped find gives the single view used for the field,
    // the kept reference and the listener.
    view = Utils.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'onViewClicked'");
    target.tvNick = Utils.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
    tvNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tvSignature' and method 'onViewClicked'");
    target.tvSignature = Utils.castView(view, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    tvSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // linMeTop and tvGrade take no clicks, so one typed lookup is enough and no view reference is
    // kept for them.
    target.linMeTop = Utils.findRequiredViewAsType(source, R.id.linMeTop, "field 'linMeTop'", LinearLayout.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_grade, "field 'llGrade' and method 'onViewClicked'");
    target.llGrade = Utils.castView(view, R.id.ll_grade, "field 'llGrade'", LinearLayout.class);
    llGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The count labels are display-only; getUserDate and the logout handler write to them, and
    // only their surrounding rows get listeners.
    target.shoucangNum = Utils.findRequiredViewAsType(source, R.id.shoucang_num, "field 'shoucangNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shoucang, "field 'llShoucang' and method 'onViewClicked'");
    target.llShoucang = Utils.castView(view, R.id.ll_shoucang, "field 'llShoucang'", LinearLayout.class);
    llShoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.jifenSum = Utils.findRequiredViewAsType(source, R.id.jifen_sum, "field 'jifenSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_jifen, "field 'llJifen' and method 'onViewClicked'");
    target.llJifen = Utils.castView(view, R.id.ll_jifen, "field 'llJifen'", LinearLayout.class);
    llJifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvYaoqing = Utils.findRequiredViewAsType(source, R.id.tv_yaoqing, "field 'tvYaoqing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_yaoqing, "field 'llYaoqing' and method 'onViewClicked'");
    target.llYaoqing = Utils.castView(view, R.id.ll_yaoqing, "field 'llYaoqing'", LinearLayout.class);
    llYaoqingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tougaoSum = Utils.findRequiredViewAsType(source, R.id.tougao_sum, "field 'tougaoSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tougao, "field 'llTougao' and method 'onViewClicked'");
    target.llTougao = Utils.castView(view, R.id.ll_tougao, "field 'llTougao'", LinearLayout.class);
    llTougaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fankui, "field 'llFankui' and method 'onViewClicked'");
    target.llFankui = Utils.castView(view, R.id.ll_fankui, "field 'llFankui'", LinearLayout.class);
    llFankuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // guanyu is the one row whose click onViewClicked handles without a login check.
    view = Utils.findRequiredView(source, R.id.guanyu, "field 'guanyu' and method 'onViewClicked'");
    target.guanyu = Utils.castView(view, R.id.guanyu, "field 'guanyu'", LinearLayout.class);
    guanyuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // line01 to line04 are bound both as fields and as click sources; the fragment's switch tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.line01, "field 'line01' and method 'onViewClicked'");
    target.line01 = Utils.castView(view, R.id.line01, "field 'line01'", LinearLayout.class);
    line01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line02, "field 'line02' and method 'onViewClicked'");
    target.line02 = Utils.castView(view, R.id.line02, "field 'line02'", LinearLayout.class);
    line02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line03, "field 'line03' and method 'onViewClicked'");
    target.line03 = Utils.castView(view, R.id.line03, "field 'line03'", LinearLayout.class);
    line03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line04, "field 'line04' and method 'onViewClicked'");
    target.line04 = Utils.castView(view, R.id.line04, "field 'line04'", LinearLayout.class);
    line04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The logout button is bound last; its click opens the confirmation dialog in onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    // Debouncing listeners share one enabled flag, so a tap on any bound view blocks other
    // debounced taps until the main thread runs the re-enable it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local before clearing the field lets the rest of the method work, while a
    // repeated call finds null and throws.
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is what getUserDate's callback checks
    // before touching labels.
    target.imgHeard = null;
    target.tvNick = null;
    target.tvSignature = null;
    target.tvEdit = null;
    target.linMeTop = null;
    target.tvGrade = null;
    target.llGrade = null;
    target.shoucangNum = null;
    target.llShoucang = null;
    target.jifenSum = null;
    target.llJifen = null;
    target.tvYaoqing = null;
    target.llYaoqing = null;
    target.tougaoSum = null;
    target.llTougao = null;
    target.llFankui = null;
    target.guanyu = null;
    target.line01 = null;
    target.line02 = null;
    target.line03 = null;
    target.line04 = null;
    target.btn = null;

    // Removing each listener drops its captured fragment reference from the view, so views kept
    // alive elsewhere no longer hold the fragment.
    imgHeardView.setOnClickListener(null);
    imgHeardView = null;
    tvNickView.setOnClickListener(null);
    tvNickView = null;
    tvSignatureView.setOnClickListener(null);
    tvSignatureView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    llGradeView.setOnClickListener(null);
    llGradeView = null;
    llShoucangView.setOnClickListener(null);
    llShoucangView = null;
    llJifenView.setOnClickListener(null);
    llJifenView = null;
    llYaoqingView.setOnClickListener(null);
    llYaoqingView = null;
    llTougaoView.setOnClickListener(null);
    llTougaoView = null;
    llFankuiView.setOnClickListener(null);
    llFankuiView = null;
    guanyuView.setOnClickListener(null);
    guanyuView = null;
    line01View.setOnClickListener(null);
    line01View = null;
    line02View.setOnClickListener(null);
    line02View = null;
    line03View.setOnClickListener(null);
    line03View = null;
    line04View.setOnClickListener(null);
    line04View = null;
    // btnView is cleared last. The binder then holds no references, and any further unbind call
    // throws.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
