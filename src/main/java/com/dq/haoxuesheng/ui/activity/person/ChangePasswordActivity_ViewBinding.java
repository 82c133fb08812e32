/*
 * Binds the nine view fields of ChangePasswordActivity to its layout. Clicks from the back view,
 * the three eye icons and the submit button all go to the single onViewClicked handler. The
 * two-argument constructor does the lookups, failing fast when an id is missing or its view has
 * the wrong type, and records each clickable view so that unbind can remove its listener. The
 * three text fields and the linear row are looked up only and get no listener. unbind clears every
 * field and listener and rejects a second call.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    /**
     * One reference per clickable view, used only by unbind to detach listeners.
     */
    private View backView;
    private View ivEyeOldView;
    private View ivEye1View;
    private View ivEye2View;
    private View btnView;

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and type cast are separate steps so that the same view can fill the field and
        // also receive the listener.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // Each listener passes the clicked view on, and onViewClicked switches on its id to choose
        // the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Text inputs take no click, so they are looked up and cast in one step.
        target.etPasswordOld = Utils.findRequiredViewAsType(source, R.id.et_password_old, "field 'etPasswordOld'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_eye_old, "field 'ivEyeOld' and method 'onViewClicked'");
        target.ivEyeOld = Utils.castView(view, R.id.iv_eye_old, "field 'ivEyeOld'", ImageView.class);
        ivEyeOldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_eye1, "field 'ivEye1' and method 'onViewClicked'");
        target.ivEye1 = Utils.castView(view, R.id.iv_eye1, "field 'ivEye1'", ImageView.class);
        ivEye1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_eye2, "field 'ivEye2' and method 'onViewClicked'");
        target.ivEye2 = Utils.castView(view, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
        ivEye2View = view;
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
        // The linear row is bound last; initView may hide it once binding has finished.
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // target is cleared before anything else, so a repeat call fails here instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all nine activity fields so the activity no longer holds the views after
        // unbinding.
        target.back = null;
        target.etPasswordOld = null;
        target.ivEyeOld = null;
        target.etPassword1 = null;
        target.ivEye1 = null;
        target.etPassword2 = null;
        target.ivEye2 = null;
        target.btn = null;
        target.linear = null;

        // Each stored clickable view has its listener removed and is then released.
        backView.setOnClickListener(null);
        backView = null;
        ivEyeOldView.setOnClickListener(null);
        ivEyeOldView = null;
        ivEye1View.setOnClickListener(null);
        ivEye1View = null;
        ivEye2View.setOnClickListener(null);
        ivEye2View = null;
        btnView.setOnClickListener(null);
        btnView = null;
    }
}
