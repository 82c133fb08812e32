package com.dq.haoxuesheng.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.ui.activity.login.LoginActivity;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.PermissionTool;

/**
 * Base of every screen: a title bar (back arrow, title, right-hand action, divider) above a
 * content container that holds the layout of {@link #setCotentLayout()}, and a loading spinner
 * over the content. The title bar stays hidden until a title, the back arrow or the right-hand
 * action is used, so screens that draw their own header see nothing of it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private View titleBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private View baseLine;
    private FrameLayout contentLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses give their layout through setCotentLayout rather than setContentView, so it
        // lands in base_content under the title bar.
        setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.base_bar);
        ivBack = findViewById(R.id.base_back);
        tvTitle = findViewById(R.id.base_title);
        tvRight = findViewById(R.id.base_right);
        baseLine = findViewById(R.id.base_line);
        contentLayout = findViewById(R.id.base_content);
        progressBar = findViewById(R.id.base_progress);
        // Inflated with attachToRoot true, so the content becomes a child of contentLayout right
        // away.
        getLayoutInflater().inflate(setCotentLayout(), contentLayout, true);
        // Runs inside onCreate. A subclass field set after super.onCreate is not yet set here,
        // which is why MainActivity reads its saved tab before calling super.
        initView();
        initData();
    }

    /**
     * @return the layout id of the screen content
     */
    public abstract int setCotentLayout();

    /**
     * Called once the content is attached: bind views here.
     */
    public abstract void initView();

    /**
     * Called after {@link #initView()}: load the data.
     */
    public abstract void initData();

    /**
     * Shows the title bar with the given title.
     */
    public void setTvTitle(String title) {
        titleBar.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * Shows the back arrow; a tap closes the screen.
     */
    public void setIvBack() {
        titleBar.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        // A subclass may replace this listener afterwards through getIvBack, as the web screen
        // does.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does not make the arrow visible; setIvBack does that.
     */
    public ImageView getIvBack() {
        return ivBack;
    }

    /**
     * The right-hand text of the title bar, made visible for the caller to fill.
     */
    public TextView getTvRight() {
        // Even a plain read makes the bar and the text visible.
        titleBar.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        return tvRight;
    }

    /**
     * The divider under the title bar (visible by default).
     */
    public View getBase_line() {
        return baseLine;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * @return true when a login token is stored; otherwise opens the login screen and returns
     * false
     */
    public boolean isLogin() {
        // A null stored token counts as no token, because getUserToken maps it to "". Each false
        // result opens the login screen again.
        if (!"".equals(getUserToken())) {
            return true;
        }
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    /**
     * @return the stored login token, "" when there is none
     */
    public String getUserToken() {
        String token = MyPreferenceManager.getString("token", "");
        return token == null ? "" : token;
    }

    /**
     * Hides the soft keyboard (and keeps it hidden when the screen opens).
     */
    public void hintKeyBoard() {
        // Keeps the adjust bits and replaces only the state bits. For example, adjustResize with
        // stateVisible becomes adjustResize with stateHidden.
        int adjust = getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | adjust);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view, the decor view's token is used. Before the window is attached
        // there is no token, and only the input mode takes effect.
        IBinder token = focus != null ? focus.getWindowToken()
                : getWindow().getDecorView().getWindowToken();
        if (token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result of this screen also reaches PermissionTool, after the default
        // handling.
        PermissionTool.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
