/*
 * First step of password recovery: checks the typed phone number and passes it on to the
 * code-entry screen. It closes itself once the later steps report success through request 1002.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.utils.CommonTools;
import com.dq.haoxuesheng.utils.JumperUtils;
import com.dq.haoxuesheng.utils.Validation;

public class ForgetPassword1Activity extends BaseActivity {
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn)
    Button btn;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("找回密码");

    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_forget_password;
    }


    @OnClick(R.id.btn)
    public void onClick() {
        // The trimmed text must pass Validation.isMobile; otherwise a tip is shown and nothing is
        // started.
        if (Validation.isMobile(editPhone.getText().toString().trim())) {
            Bundle bundle = new Bundle();
            bundle.putString("phone",editPhone.getText().toString().trim());
            // Opened for result so a successful reset further down the chain can close this
            // screen.
            JumperUtils.JumpToForResult(this,ForgetPassword2Activity.class,bundle,1002);
        } else {
            CommonTools.showTips(this, "请输入正确的手机号");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only on an OK result for 1002; backing out of the next screen leaves this one
        // open for another try.
        if (requestCode == 1002 && resultCode == RESULT_OK){
            finish();
        }
    }
}
