/*
 * Handles the first step of changing the bound phone number. The button handler checks the typed
 * number with Validation.isMobile, and getsms then asks the server to send an SMS for it. On
 * success the number is handed to ChangePhone2Activity and this screen closes. Views are bound in
 * initView, which must run before any click.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.Validation;

import java.util.HashMap;

public class ChangePhoneActivity extends BaseActivity{

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn)
    Button btn;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("绑定手机");
        setIvBack();
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // Validation runs on the trimmed text. An invalid number only shows a message and sends no
        // request.
        if(!Validation.isMobile(editPhone.getText().toString().trim()))
        {
            showMessage("请输入正确的手机号");
        }
        else
        {
            showProgressBar();
            getsms(editPhone.getText().toString().trim());
        }
    }


    /**
     * Posts the number under the key "mobile" as a token request. The progress bar shown by the
     * caller is hidden in both the success and the error callback.
     */
    public void getsms(String phone)
    {
        HashMap<String,String>map=new HashMap<>();
        map.put("mobile",phone);
        OkgoUtils.postToken("https://app.example/api/basic/updateMobileSms", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                Intent intent=new Intent(ChangePhoneActivity.this,ChangePhone2Activity.class);
                // The next screen receives the same trimmed number that was sent to the server,
                // under the "phone" extra.
                intent.putExtra("phone",phone);
                startActivity(intent);
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // On failure only the progress bar is hidden, and the user stays on this screen
                // with the number still entered.
                hideProgressBar();
            }
        });
    }
}
