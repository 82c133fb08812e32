/*
 * Logs in with a phone number and an SMS code. Requesting a code starts a 60-second countdown on
 * the code label, and the isRun flag blocks repeat requests until the timer finishes. A successful
 * login saves the token and phone, broadcasts GETUSER and returns RESULT_OK, which LoginActivity
 * uses to close itself. The timer is cancelled in onDestroy so it stops touching views once the
 * screen is gone.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.utils.AESHelper;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.Validation;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginYzmActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.zhuce)
    TextView zhuce;
    @BindView(R.id.denglu)
    TextView denglu;
    @BindView(R.id.lin_login_main)
    LinearLayout linLoginMain;
    @BindView(R.id.etResPhone)
    EditText etResPhone;
    @BindView(R.id.ivResPhoneClear)
    ImageView ivResPhoneClear;
    @BindView(R.id.etYZM)
    EditText etYZM;
    @BindView(R.id.tvYZM)
    TextView tvYZM;
    @BindView(R.id.btn)
    Button btn;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_login_yzm;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        getBase_line().setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }
    CountdownThread countdownThread;
    /**
     * True from a successful SMS send until the countdown finishes; it is never set back by a
     * failed send.
     */
    boolean isRun = false;
    @OnClick({R.id.back, R.id.denglu, R.id.ivResPhoneClear, R.id.zhuce, R.id.btn,R.id.tvYZM})
    public void onViewClicked(View view) {
        // A fresh Intent is made per click, so no extras carry over between launches.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.denglu:
                // Finishes without setting a result, so a caller waiting for RESULT_OK stays open.
                finishActivity();
                break;
            case R.id.ivResPhoneClear:
                etResPhone.setText("");
                break;
            case R.id.zhuce:
                //1注册 2找回密码
                intent.setClass(LoginYzmActivity.this,RegisterActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                // Opens registration, then closes this screen without a result.
                finishActivity();
                break;
            case R.id.btn:
                if (!Validation.isMobile(etResPhone.getText().toString().trim())){
                    showMessage("请输入正确的手机号");
                    return;
                }
                // The code is checked only for emptiness after trimming; its format is left to the
                // server.
                if (Validation.StrisNull(etYZM.getText().toString().trim())){
                    showMessage("请输入验证码");
                    return;
                }
                login(etResPhone.getText().toString().trim(),etYZM.getText().toString().trim());
                break;
            case R.id.tvYZM:
                if (!Validation.isMobile(etResPhone.getText().toString().trim())){
                    showMessage("请输入正确的手机号");
                    return;
                }
                // Checked after phone validation, so during a countdown an invalid number still
                // shows a message but a valid one is ignored silently.
                if (isRun){
                    return;
                }
                // The progress bar is hidden in both the success and error callbacks of getsms.
                showProgressBar();
                getsms(etResPhone.getText().toString().trim());
                break;
        }
    }
    public void getsms(String mobile){
        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        // Only the mobile number is sent; the code itself comes back to the user by SMS.
        OkgoUtils.post("https://app.learnhub.example/api/user/loginSms",map,new MyStringCallback(){
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("发送成功");
                // 60000 ms in 1000 ms steps; a tick with 45500 ms left shows "45S" through integer
                // division in onTick.
                countdownThread = new CountdownThread(60000, 1000);
                countdownThread.start();
                isRun=true;
            }
            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }
    /**
     * Uses the same login endpoint as the password screen, sending an AES-encrypted code instead
     * of a password and no registration id.
     */
    public void login(final String phone, String code){

        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",phone);
        map.put("code", AESHelper.encrypt(code));
        OkgoUtils.post("https://app.learnhub.example/api/user/login",map,new MyStringCallback(){

            @Override
            public void onTransformSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    MyPreferenceManager.commitString("token",jsonObject.getJSONObject("data").getString("token"));
                    MyPreferenceManager.commitString("phone",phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These steps run after the try block, so they happen whether or not the token was
                // parsed.
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
                showMessage("登录成功");
                // RESULT_OK reaches LoginActivity's onActivityResult under request code 1001 and
                // makes it finish as well.
                setResult(RESULT_OK);
                finishActivity();
            }
            @Override
            public void onTransformError(ErrorBean error) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to tvYZM after the activity is destroyed; the
        // null check covers the case where no code was ever requested.
        if (countdownThread != null) {
            countdownThread.cancel();
        }
    }

    /**
     * A CountDownTimer, not a Thread: onTick and onFinish are callbacks with no background work of
     * their own.
     */
    class CountdownThread extends CountDownTimer {
        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long milis) {
            tvYZM.setText(milis / 1000 + "S");

        }

        @Override
        public void onFinish() {
            // Restores the resend label and clears isRun so a new code can be requested.
            tvYZM.setText("重发短信");
            isRun=false;
        }
    }
}
