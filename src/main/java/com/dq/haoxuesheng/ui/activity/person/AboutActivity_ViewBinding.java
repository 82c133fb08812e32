/*
 * Connects AboutActivity's view fields to the views in its layout and sends clicks on the update
 * and agreement views to onViewClicked. The constructor looks up each view by id, failing if one
 * is missing or has the wrong type. It keeps the two clickable views so that unbind can later
 * detach their listeners, and unbind may run only once.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dq.haoxuesheng.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    private View txtUpdateView;
    private View xieyiView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.txt_update, "field 'txtUpdate' and method 'onViewClicked'");
        target.txtUpdate = Utils.castView(view, R.id.txt_update, "field 'txtUpdate'", TextView.class);
        txtUpdateView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'onViewClicked'");
        target.xieyi = Utils.castView(view, R.id.xieyi, "field 'xieyi'", TextView.class);
        xieyiView = view;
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
        AboutActivity target = this.target;
        // target is set to null on the first call, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtVersion = null;
        target.txtContent = null;
        target.txtUpdate = null;
        target.xieyi = null;

        // Listeners are removed through the stored views because the activity's fields have
        // already been cleared.
        txtUpdateView.setOnClickListener(null);
        txtUpdateView = null;
        xieyiView.setOnClickListener(null);
        xieyiView = null;
    }
}
