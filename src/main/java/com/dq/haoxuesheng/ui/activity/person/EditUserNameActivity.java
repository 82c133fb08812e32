/*
 * Edits either the nickname or the personal signature, chosen by the "type" intent extra ("1" or
 * "2"). initView sets the title, input length limit, counter text and hint for that type, and
 * wires the right-hand save button. A shared TextWatcher keeps the character counter in step with
 * the text. Save posts the value through setNickname or setSignature. On success those methods
 * broadcast a GETUSER event on EventBus, return the value as the activity result and close the
 * screen.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EditUserNameActivity extends BaseActivity {


    //type 1 昵称 2 个性签名
    private String type="";
    @BindView(R.id.edit_value)
    EditText editValue;
    @BindView(R.id.zishu_num)
    TextView zishuNum;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_edit_user_name;
    }

    /**
     * Holds the maximum length as text, which the counter shows after the slash. It is set to "10"
     * or "30" in initView before the watcher is attached.
     */
    private String maxLength="";

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        // Only "1" and "2" set up the screen. With any other string the title, length limit and
        // counter stay unset, the watcher is never attached, and Save sends nothing.
        type=getIntent().getStringExtra("type");
        if(type.equals("1"))
        {
            setTvTitle("昵称");
            // LengthFilter caps input at 10 characters to match the "/10" counter, so typing
            // cannot push the counter past 10/10.
            editValue.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(10)
            });
            maxLength="10";
            zishuNum.setText("0/10");
            editValue.addTextChangedListener(watcher);
            editValue.setHint("请输入昵称");
        }
        else if(type.equals("2"))
        {
            setTvTitle("个性签名");
            editValue.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(30)
            });
            maxLength="30";
            zishuNum.setText("0/30");
            editValue.addTextChangedListener(watcher);
            editValue.setHint("介绍一下自己吧");
        }
        getTvRight().setText("保存");
        getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a prompt instead of sending. The progress bar is shown just
                // before the request, and both callbacks hide it.
                if(!editValue.getText().toString().equals(""))
                {
                    if(type.equals("1"))
                    {
                        showProgressBar();
                        setNickname(editValue.getText().toString());
                    }
                    else if(type.equals("2"))
                    {
                        showProgressBar();
                        setSignature(editValue.getText().toString());
                    }
                }
                else
                {
                    showMessage("请输入内容");
                }

            }
        });
    }

    @Override
    public void initData() {

    }
    TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The counter shows the current length over maxLength. For example, typing "abc" as a
            // nickname shows "3/10".
            int len=charSequence.length();
            zishuNum.setText(String.valueOf(len)+"/"+maxLength);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Posts the new nickname as a token request. On success it posts a GETUSER event with an empty
     * string on the default EventBus. It then returns the name to the caller in the "name" extra
     * with RESULT_OK and closes the screen.
     */
    public void setNickname(String name)
    {
        HashMap<String,String>map=new HashMap<>();
        map.put("nickname",name);
        OkgoUtils.postToken("https://app.example/api/basic/setNickname", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                showMessage("修改成功");
                hideProgressBar();
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
                Intent intent = new Intent();
                intent.putExtra("name",name);
                setResult(RESULT_OK,intent);
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // On failure only the progress bar is hidden. The screen stays open with the typed
                // text.
                hideProgressBar();
            }
        });
    }

    /**
     * Follows the same flow as setNickname, but sends the "signature" key and returns the value in
     * the "sign" extra.
     */
    public void setSignature(String signature)
    {
        HashMap<String,String>map=new HashMap<>();
        map.put("signature",signature);
        OkgoUtils.postToken("https://app.example/api/basic/setSignature", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                showMessage("修改成功");
                hideProgressBar();
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
                Intent intent = new Intent();
                intent.putExtra("sign",signature);
                setResult(RESULT_OK,intent);
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }
}
