/*
 * Stand-in for TDialog (com.timmy.tdialog): a support DialogFragment built from a layout,
 * written for this app.
 */
package com.timmy.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

/**
 * Dialog showing a layout at a share of the screen width, at a gravity, with a dim; the
 * bind listener sets the view up once it exists and taps on registered ids go to the click
 * listener. Built with {@link Builder}.
 */
public class TDialog extends DialogFragment {

    private static final String FRAGMENT_TAG = "TDialog";

    private FragmentManager fragmentManager;
    private int layoutRes;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.2f;
    private boolean cancelableOutside = true;
    private int animationRes;
    private OnBindViewListener bindViewListener;
    private OnViewClickListener viewClickListener;
    private int[] clickIds = new int[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutRes == 0) {
            // Recreated by the system without its builder settings: nothing to show.
            dismissAllowingStateLoss();
        }
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutRes == 0) {
            return null;
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final BindViewHolder holder = new BindViewHolder(view);
        for (int id : clickIds) {
            View target = holder.getView(id);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onViewClick(holder, v, TDialog.this);
                    }
                }
            });
        }
        if (bindViewListener != null) {
            bindViewListener.bindView(holder);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (animationRes != 0) {
            window.setWindowAnimations(animationRes);
        }
    }

    /**
     * Shows the dialog; works right after it is built, even after the state was saved.
     */
    public TDialog show() {
        fragmentManager.beginTransaction().add(this, FRAGMENT_TAG).commitAllowingStateLoss();
        return this;
    }

    /**
     * Closes the dialog; a show that is still pending is dropped.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        } else if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Collects the settings of a {@link TDialog}.
     */
    public static class Builder {

        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        /**
         * Width = screen width x aspect.
         */
        public Builder setScreenWidthAspect(Context context, float widthAspect) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            dialog.width = (int) (metrics.widthPixels * widthAspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            dialog.dimAmount = dimAmount;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            dialog.cancelableOutside = cancelableOutside;
            return this;
        }

        /**
         * The id is handed to {@link Window#setWindowAnimations(int)}.
         */
        public Builder setDialogAnimationRes(int animationRes) {
            dialog.animationRes = animationRes;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.bindViewListener = listener;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.viewClickListener = listener;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
