/*
 * Connects UserInfoActivity to its layout: nineteen views are found by id and written into the
 * activity's fields, and ten of them (the RoundImageView and nine LinearLayouts) also get a click
 * listener that passes the tapped view to onViewClicked(View). Each clickable view is stored
 * twice, in the activity and in a private field here, because unbind() nulls the activity's fields
 * before it removes the listeners. The one-argument constructor searches the window's decor view;
 * the two-argument one takes any root that contains the layout. Calling unbind() a second time
 * throws.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.utils.RoundImageView;

/**
 * ButterKnife binding for UserInfoActivity, written by hand in the form of the committed ones:
 * looks up the @BindView fields and wires the @OnClick views; unbind() clears them.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), whose null check depends on it.
   */
  private UserInfoActivity target;

  /**
   * The ten View fields hold the same objects as the activity's clickable fields, so their
   * listeners can still be detached in unbind().
   */
  private View editUserHeaderView;

  private View llNicknameView;

  private View llQianmingView;

  private View llGenderView;

  private View llBirdayView;

  private View llGradeView;

  private View llSchooladdView;

  private View llPasswordView;

  private View llPhoneView;

  private View llSchoolView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // getDecorView returns the window's root, which holds the content layout once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent and castView fails if the view is not a
    // RoundImageView, each naming the field in its error.
    view = Utils.findRequiredView(source, R.id.edit_user_header, "field 'editUserHeader' and method 'onViewClicked'");
    target.editUserHeader = Utils.castView(view, R.id.edit_user_header, "field 'editUserHeader'", RoundImageView.class);
    editUserHeaderView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text views like this one get no listener; each is bound just before its clickable
    // LinearLayout.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname' and method 'onViewClicked'");
    target.llNickname = Utils.castView(view, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
    llNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQianming = Utils.findRequiredViewAsType(source, R.id.tv_qianming, "field 'tvQianming'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_qianming, "field 'llQianming' and method 'onViewClicked'");
    target.llQianming = Utils.castView(view, R.id.ll_qianming, "field 'llQianming'", LinearLayout.class);
    llQianmingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_gender, "field 'llGender' and method 'onViewClicked'");
    target.llGender = Utils.castView(view, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    llGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.birday = Utils.findRequiredViewAsType(source, R.id.birday, "field 'birday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_birday, "field 'llBirday' and method 'onViewClicked'");
    target.llBirday = Utils.castView(view, R.id.ll_birday, "field 'llBirday'", LinearLayout.class);
    llBirdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // gradeText and schoolText break the tv prefix used by the other text fields; their ids,
    // grade_text and school_text, follow the field names instead.
    target.gradeText = Utils.findRequiredViewAsType(source, R.id.grade_text, "field 'gradeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_grade, "field 'llGrade' and method 'onViewClicked'");
    target.llGrade = Utils.castView(view, R.id.ll_grade, "field 'llGrade'", LinearLayout.class);
    llGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.schoolText = Utils.findRequiredViewAsType(source, R.id.school_text, "field 'schoolText'", TextView.class);
    // ll_schooladd and the later ll_school are two separate views, each with its own listener and
    // saved View field.
    view = Utils.findRequiredView(source, R.id.ll_schooladd, "field 'llSchooladd' and method 'onViewClicked'");
    target.llSchooladd = Utils.castView(view, R.id.ll_schooladd, "field 'llSchooladd'", LinearLayout.class);
    llSchooladdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_password, "field 'llPassword' and method 'onViewClicked'");
    target.llPassword = Utils.castView(view, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    llPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
    target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    // The last of the ten click bindings; all of them call the same onViewClicked with the tapped
    // view.
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'llSchool' and method 'onViewClicked'");
    target.llSchool = Utils.castView(view, R.id.ll_school, "field 'llSchool'", LinearLayout.class);
    llSchoolView = view;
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
    UserInfoActivity target = this.target;
    // Guards against a second unbind(), which would otherwise call setOnClickListener on View
    // fields already nulled here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity keeps no view references
    // after unbind().
    target.editUserHeader = null;
    target.tvNickname = null;
    target.llNickname = null;
    target.tvQianming = null;
    target.llQianming = null;
    target.tvGender = null;
    target.llGender = null;
    target.birday = null;
    target.llBirday = null;
    target.gradeText = null;
    target.llGrade = null;
    target.schoolText = null;
    target.llSchooladd = null;
    target.tvPassword = null;
    target.llPassword = null;
    target.tvTel = null;
    target.llPhone = null;
    target.tvSchool = null;
    target.llSchool = null;

    // Setting the listener to null removes the anonymous listener and with it the view's path back
    // to the activity; the saved view is then dropped as well.
    editUserHeaderView.setOnClickListener(null);
    editUserHeaderView = null;
    llNicknameView.setOnClickListener(null);
    llNicknameView = null;
    llQianmingView.setOnClickListener(null);
    llQianmingView = null;
    llGenderView.setOnClickListener(null);
    llGenderView = null;
    llBirdayView.setOnClickListener(null);
    llBirdayView = null;
    llGradeView.setOnClickListener(null);
    llGradeView = null;
    llSchooladdView.setOnClickListener(null);
    llSchooladdView = null;
    llPasswordView.setOnClickListener(null);
    llPasswordView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    llSchoolView.setOnClickListener(null);
    llSchoolView = null;
  }
}
