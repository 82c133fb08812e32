/*
 * Runs one screen for two flows chosen by the "type" extra: it checks the phone, code and password
 * input, asks the server for an SMS code, then posts the form. Both network calls use
 * OkgoUtils.post with a MyStringCallback whose success and error paths each hide the progress bar
 * shown before the call. A successful SMS request starts a 60-second CountDownTimer that rewrites
 * the get-code label every second and, through isRun, blocks further code requests until it ends.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.utils.AESHelper;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.Validation;

import java.util.HashMap;

/**
 * 注册 / 找回密码: extra "type" 1 = register (user/getsms, user/register),
 * 2 = reset the password (user/getPasswordSms, user/resetPassword).
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone, etCode, etPassword, etPassword2;
    private TextView tvGetCode;
    private Button btnSubmit;
    //1注册 2找回密码
    private int type = 1;
    /**
     * Created anew on each successful SMS request; onDestroy cancels it so no tick writes to the
     * label after the screen is gone.
     */
    private CountdownThread countdownThread;
    /**
     * True from a successful SMS request until the countdown's onFinish; while set, get-code taps
     * return without a request.
     */
    private boolean isRun = false;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // Any value other than 2, or a missing extra, falls back to registering, e.g. type 3 shows
        // "注册" and posts to Config.register.
        type = getIntent().getIntExtra("type", 1);
        setIvBack();
        setTvTitle(type == 2 ? "找回密码" : "注册");
        etPhone = findViewById(R.id.reg_phone);
        etCode = findViewById(R.id.reg_code);
        etPassword = findViewById(R.id.reg_password);
        etPassword2 = findViewById(R.id.reg_password2);
        tvGetCode = findViewById(R.id.reg_get_code);
        btnSubmit = findViewById(R.id.reg_submit);
        btnSubmit.setText(type == 2 ? "重置密码" : "注册");
        if (type == 2) {
            etPassword.setHint("请输入6-16位新密码");
            etPassword2.setHint("请再次输入新密码");
        }
        tvGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Read once and trimmed, so spaces around the number do not fail the mobile check in
        // either branch.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.reg_get_code:
                if (!Validation.isMobile(phone)) {
                    showMessage("请输入正确的手机号");
                    return;
                }
                if (isRun) {
                    return;
                }
                showProgressBar();
                getsms(phone);
                break;
            case R.id.reg_submit:
                String code = etCode.getText().toString().trim();
                // Passwords are not trimmed, so spaces count toward the length and must match in
                // both boxes; e.g. five letters plus a space has length 6 and passes.
                String password = etPassword.getText().toString();
                String password2 = etPassword2.getText().toString();
                if (!Validation.isMobile(phone)) {
                    showMessage("请输入正确的手机号");
                    return;
                }
                if (Validation.StrisNull(code)) {
                    showMessage("请输入验证码");
                    return;
                }
                // Inclusive range: lengths 6 and 16 pass, 5 and 17 are rejected.
                if (password.length() < 6 || password.length() > 16) {
                    showMessage("请输入6-16位密码");
                    return;
                }
                if (!password.equals(password2)) {
                    showMessage("两次输入密码不同");
                    return;
                }
                showProgressBar();
                submit(phone, code, password, password2);
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getsms(String mobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        OkgoUtils.post(type == 2 ? Config.getPasswordSms : Config.getsms, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("发送成功");
                // 60000 ms in total with a tick every 1000 ms, so the label counts down for about
                // sixty seconds.
                countdownThread = new CountdownThread(60000, 1000);
                countdownThread.start();
                isRun = true;
            }

            @Override
            public void onTransformError(ErrorBean error) {
                // On failure no timer starts and isRun stays false, so the user can tap get-code
                // again at once.
                hideProgressBar();
            }
        });
    }

    /**
     * 注册 或 重置密码
     */
    public void submit(String mobile, String code, String password, String password2) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The mobile goes as typed, while the code and both passwords are passed through
        // AESHelper.encrypt before posting.
        map.put("code", AESHelper.encrypt(code));
        map.put("password", AESHelper.encrypt(password));
        map.put("check_password", AESHelper.encrypt(password2));
        OkgoUtils.post(type == 2 ? Config.resetPassword : Config.register, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage(type == 2 ? "密码重置成功" : "注册成功");
                // The screen closes only on success; on error the form keeps its input for another
                // try.
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownThread != null) {
            countdownThread.cancel();
        }
    }

    class CountdownThread extends CountDownTimer {
        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long milis) {
            // Integer division truncates the remaining time, e.g. 42700 ms left shows "42S".
            tvGetCode.setText(milis / 1000 + "S");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("重发短信");
            // Clearing isRun here is what lets the next get-code tap send a request again.
            isRun = false;
        }
    }
}
