/*
 * Last recovery step: takes the phone and code from the intent, lets the user show or hide the new
 * password, and requires at least six characters before reporting success. The OK result travels
 * back through the earlier two steps, each of which then closes.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.utils.CommonTools;

public class ForgetPassword3Activity extends BaseActivity {

    @BindView(R.id.edit_pswd)
    EditText editPswd;
    @BindView(R.id.btn_pswd)
    ImageView btnPswd;
    @BindView(R.id.btn)
    Button btn;
    /**
     * Read from the intent in initView; nothing else in this class uses them.
     */
    private String phone,code;
    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("设置新密码");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_forget_password3;
    }


    @OnClick({R.id.btn_pswd, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pswd:
                // Exact input-type comparison: a masked field becomes visible with the open-eye
                // icon, and any other type is switched back to masked.
                if (editPswd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    btnPswd.setImageResource(R.mipmap.eye_colour);
                    editPswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    btnPswd.setImageResource(R.mipmap.eye);
                    editPswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type resets the cursor, so it is moved back to the end of the
                // text.
                editPswd.setSelection(editPswd.getText().toString().length());
                break;
            case R.id.btn:
                // Counts the field's characters: "12345" (5) shows the tip, "123456" (6) is
                // accepted.
                if (editPswd.length() < 6) {
                    CommonTools.showTips(this,"请输入正确的密码");
                } else {
                    // RESULT_OK makes step two return OK to step one, closing the whole recovery
                    // chain.
                    setResult(RESULT_OK);
                    finish();
                }

                break;
        }
    }

}
