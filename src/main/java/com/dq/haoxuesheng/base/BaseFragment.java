package com.dq.haoxuesheng.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dq.haoxuesheng.ui.activity.login.LoginActivity;
import com.dq.haoxuesheng.utils.MyPreferenceManager;

/**
 * Base of the tab pages. Subclasses inflate and bind their own views in onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Called by the host when the page is shown again.
     */
    public abstract void refreshData();

    /**
     * @return true when a login token is stored; otherwise opens the login screen and returns
     * false
     */
    public boolean isLogin() {
        // Same rule as BaseActivity.isLogin: null and "" both mean logged out.
        String token = MyPreferenceManager.getString("token", "");
        if (token != null && !"".equals(token)) {
            return true;
        }
        // Needs the page attached to an activity; getActivity() returns null otherwise.
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        return false;
    }
}
