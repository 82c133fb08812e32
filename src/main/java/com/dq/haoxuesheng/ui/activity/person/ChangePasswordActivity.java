/*
 * Lets the user change a password, or set one when the stored user's password is empty. initView
 * hides the linear row in that case, and the submit button runs the matching checks and request:
 * setPassword sends the old and new passwords, while setPassword2 sends an empty old password.
 * Every password is encrypted with AESHelper before the token-authenticated post. On success a
 * GETUSER event goes out on EventBus and the screen closes. The three eye icons each switch their
 * field between hidden and visible text.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.utils.AESHelper;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_password_old)
    EditText etPasswordOld;
    @BindView(R.id.iv_eye_old)
    ImageView ivEyeOld;
    @BindView(R.id.et_password1)
    EditText etPassword1;
    @BindView(R.id.iv_eye1)
    ImageView ivEye1;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    @BindView(R.id.btn)
    Button btn;
    /**
     * Hidden in initView when the stored user password is empty.
     */
    @BindView(R.id.linear)
    LinearLayout linear;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_change_password;
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Hides the view returned by getBase_line on this screen.
        getBase_line().setVisibility(View.GONE);

        // An empty stored password means none is set, so the old-password step does not apply. The
        // same test in onViewClicked decides which request is sent.
        if (UserInfo.getUser().getPassword().equals("")) {
            linear.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.iv_eye_old, R.id.iv_eye1, R.id.iv_eye2, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.iv_eye_old:
                // Compares against the exact hidden-password type; any other value, including the
                // visible type, falls to the else branch and hides the text again.
                if ((etPasswordOld.getInputType() == (InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD))) {

                    // In all three toggles, icon_eye2 marks visible text and icon_eye1 marks
                    // hidden text.
                    ivEyeOld.setImageResource(R.mipmap.icon_eye2);

                    //设置EditText文本为可见的
                    etPasswordOld.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {

                    ivEyeOld.setImageResource(R.mipmap.icon_eye1);

                    //设置EditText文本为隐藏的
                    etPasswordOld.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                etPasswordOld.setSelection(etPasswordOld.getText().toString()
                        .length());
                break;
            case R.id.iv_eye1:
                // Same toggle as the old-password field, applied to the first new-password field.
                if ((etPassword1.getInputType() == (InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD))) {

                    ivEye1.setImageResource(R.mipmap.icon_eye2);

                    //设置EditText文本为可见的
                    etPassword1.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {

                    ivEye1.setImageResource(R.mipmap.icon_eye1);

                    //设置EditText文本为隐藏的
                    etPassword1.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPassword1.setSelection(etPassword1.getText().toString()
                        .length());
                break;
            case R.id.iv_eye2:
                // Same toggle again, for the confirmation field.
                if ((etPassword2.getInputType() == (InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD))) {

                    ivEye2.setImageResource(R.mipmap.icon_eye2);

                    //设置EditText文本为可见的
                    etPassword2.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {

                    ivEye2.setImageResource(R.mipmap.icon_eye1);

                    //设置EditText文本为隐藏的
                    etPassword2.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPassword2.setSelection(etPassword2.getText().toString()
                        .length());
                break;
            case R.id.btn:
                // Checks run in order and stop at the first failure, each showing its own message.
                // Lengths count characters, so an old password of 12345 (5 characters) shows the
                // old-password prompt and sends nothing.
                if (!UserInfo.getUser().getPassword().equals("")) {
                    if (etPasswordOld.length() < 6) {
                        showMessage("请输入旧密码");
                    } else if (etPassword1.length() < 6) {
                        showMessage("请输入新密码");
                    } else if (!etPassword1.getText().toString().equals(etPassword2.getText().toString())) {
                        showMessage("两次输入密码不同");
                    } else {
                        setPassword(etPasswordOld.getText().toString(), etPassword1.getText().toString());
                    }
                } else {
                    // Without a stored password, only the new password and its confirmation are
                    // checked.
                    if (etPassword1.length() < 6) {
                        showMessage("请输入新密码");
                    } else if (!etPassword1.getText().toString().equals(etPassword2.getText().toString())) {
                        showMessage("两次输入密码不同");
                    } else {
                        setPassword2(etPassword1.getText().toString());
                    }
                }

                break;
        }
    }

    /**
     * Posts the AES-encrypted old password, new password and confirmation. check_password repeats
     * the new password because onViewClicked has already confirmed that both entries match.
     */
    public void setPassword(String old_password, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("old_password", AESHelper.encrypt(old_password));
        map.put("password", AESHelper.encrypt(password));
        map.put("check_password", AESHelper.encrypt(password));

        OkgoUtils.postToken("https://app-server.example/api/basic/setPassword", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                showMessage("设置成功");
                // Posts a GETUSER MyEvent with an empty payload on the default EventBus before
                // closing.
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
                finishActivity();
            }

            // On error the screen stays open with the entered values.
            @Override
            public void onTransformError(ErrorBean e) {

            }
        });
    }

    /**
     * Same request as setPassword, for a user without a password. old_password is sent as an
     * empty, unencrypted string, and the encrypted new password fills both password fields.
     */
    public void setPassword2(String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("old_password", "");
        map.put("password", AESHelper.encrypt(password));
        map.put("check_password", AESHelper.encrypt(password));

        OkgoUtils.postToken("https://app-server.example/api/basic/setPassword", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                showMessage("设置成功");
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean e) {

            }
        });
    }
}
