/*
 * Second recovery step: shows the phone passed from step one, runs a 60-second resend countdown,
 * and forwards the phone with the completed code to step three. Tapping resend restarts the
 * countdown only when none is running. An OK result from step three is passed back and this screen
 * closes.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.utils.JumperUtils;
import com.dq.haoxuesheng.widget.PassWordLayout;

public class ForgetPassword2Activity extends BaseActivity {
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.passLayout)
    PassWordLayout passLayout;

    /**
     * The current timer; it is replaced on each restart and cancelled in onDestroy.
     */
    CountdownThread countdownThread;
    /**
     * True from a countdown's start until its onFinish; while true, resend taps are ignored.
     */
    boolean isRun = false;
    private String phone;
    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("输入验证码");

        phone = getIntent().getStringExtra("phone");
        txtPhone.setText("已发送至手机" + phone);
        // 60000 ms total with 1000 ms ticks, so the label counts down roughly once per second.
        countdownThread = new CountdownThread(60000, 1000);
        countdownThread.start();
        isRun = true;

    }

    @Override
    public void initData() {
        passLayout.setPwdChangeListener(new PassWordLayout.pwdChangeListener() {
            @Override
            public void onNull() {

            }

            @Override
            public void onChange(String pwd) {

            }

            // Runs when the code layout reports a finished entry, and hands the phone and code to
            // step three under request 1003.
            @Override
            public void onFinished(String pwd) {
                Bundle bundle = new Bundle();
                bundle.putString("phone",phone);
                bundle.putString("code",pwd);
                JumperUtils.JumpToForResult(ForgetPassword2Activity.this,ForgetPassword3Activity.class,bundle,1003);
            }
        });
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_forget_password2;
    }


    @OnClick(R.id.txt_send)
    public void onClick() {
        // Prevents overlapping timers writing to the same label.
        if (isRun) return;
        countdownThread = new CountdownThread(60000, 1000);
        countdownThread.start();
        isRun = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so no further ticks update the label after the activity is gone.
        countdownThread.cancel();
    }

    class CountdownThread extends CountDownTimer {
        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 59400 ms shows 59.
            txtSend.setText("重新发送（" + millisUntilFinished / 1000 + "）");
            txtSend.setTextColor(getResources().getColor(R.color.hint_color));
        }

        @Override
        public void onFinish() {
            txtSend.setText("重新发送");
            txtSend.setTextColor(getResources().getColor(R.color.colorPrimary));
            // Clearing the flag is what lets the next resend tap restart the countdown.
            isRun = false;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is passed up, so step one receives it and closes as well.
        if (requestCode == 1003 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
