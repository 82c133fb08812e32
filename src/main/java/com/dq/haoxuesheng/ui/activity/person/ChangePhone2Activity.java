/*
 * Confirms a new phone number with an SMS code. The number arrives in the intent extra phone, and
 * initView starts a 60-second countdown at once. When the code input reports a finished entry,
 * setMobile posts the number with the encrypted code. On success the stored user's mobile is
 * updated, a GETUSER event is posted and the screen closes. The button requests another SMS
 * through getsms only after the countdown has finished and cleared isRun, and a successful request
 * restarts the countdown.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.User;
import com.dq.haoxuesheng.utils.AESHelper;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.widget.PassWordLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChangePhone2Activity extends BaseActivity {


    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.passLayout)
    PassWordLayout passLayout;
    @BindView(R.id.btn)
    Button btn;

    private String phone;
    CountdownThread countdownThread;
    /**
     * True while a countdown runs; blocks the resend button until CountdownThread.onFinish clears
     * it.
     */
    boolean isRun = false;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_change_phone2;
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("绑定手机");
        setIvBack();
        phone = getIntent().getStringExtra("phone");
        txtPhone.setText("验证码已发送至+" + phone);
        // 60000 ms in total with a tick every 1000 ms updates the button label about once per
        // second for a minute.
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
            public void onChange(String content) {
            }

            // PassWordLayout calls this when the code entry is complete; onNull and onChange do
            // nothing here.
            @Override
            public void onFinished(String content) {
                showProgressBar();
                setMobile(phone, content);
            }
        });
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // Ignores taps while a countdown runs, so no second SMS request starts before it ends.
        if(isRun){
            return;
        }
        showProgressBar();
        getsms(phone);
    }

    public void getsms(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);

        OkgoUtils.postToken("https://app-server.example/api/basic/updateMobileSms", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                // A new timer replaces the finished one, so countdownThread always points to the
                // latest timer, which onDestroy cancels.
                countdownThread = new CountdownThread(60000, 1000);
                countdownThread.start();
                isRun = true;
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }

    public void setMobile(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // Only the code is encrypted; the mobile number is sent as given.
        map.put("code", AESHelper.encrypt(code));

        OkgoUtils.postToken("https://app-server.example/api/basic/setMobile", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                showMessage("手机号已更换为" + phone);
                // Writes the new number into the local user and stores it back through
                // UserInfo.setUser.
                User user = UserInfo.getUser();
                user.setMobile(phone);
                UserInfo.setUser(user);
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its ticks stop writing to btn after the screen is gone.
        countdownThread.cancel();
    }

    class CountdownThread extends CountDownTimer {

        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 45800 ms remaining shows 45.
            btn.setText("再次发送（还需等待" + millisUntilFinished / 1000 + "秒）");
        }

        @Override
        public void onFinish() {
            btn.setText("再次发送");
            // Clearing isRun lets onViewClicked send another SMS request.
            isRun = false;
        }
    }
}
