/*
 * Handles phone-and-password login and links to registration, password recovery, SMS-code login
 * and the agreement page. Login is two requests in a row: the credentials post stores the returned
 * token and phone, then a profile request fills UserInfo, broadcasts a GETUSER event and closes
 * the screen. The MobPush registration id arrives asynchronously in initView and is sent with the
 * login request. The SMS-code screen is started for result so a successful code login also closes
 * this screen.
 */
package com.dq.haoxuesheng.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.base.MyBaseWebViewActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.User;
import com.dq.haoxuesheng.utils.AESHelper;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.Validation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tvLoginRes)
    TextView tvLoginRes;
    @BindView(R.id.etLoginPhone)
    EditText etLoginPhone;
    @BindView(R.id.ivLoginPhoneClear)
    ImageView ivLoginPhoneClear;
    @BindView(R.id.etLoginPwd)
    EditText etLoginPwd;
    @BindView(R.id.yzmLogin)
    TextView yzmLogin;
    @BindView(R.id.tvLoginForgetPwd)
    TextView tvLoginForgetPwd;
    @BindView(R.id.butLogin)
    Button butLogin;
    @BindView(R.id.img_wx)
    ImageView imgWx;
    @BindView(R.id.xieyi)
    TextView xieyi;
    /**
     * One Intent is reused for every launch, so extras persist between clicks; after opening
     * registration, the "type" extra is still present when LoginYzmActivity is started.
     */
    private Intent intent = new Intent();
    /**
     * Stays empty until the MobPush callback fires; a login sent before then posts an empty
     * registration_id.
     */
    String registrationId="";

    @Override
    public int setCotentLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Binding must come first, because the following lines touch bound views.
        ButterKnife.bind(this);
        getBase_line().setVisibility(View.GONE);
        // Prefills the number saved by the last successful password or code login.
        etLoginPhone.setText(MyPreferenceManager.getString("phone",""));
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String id) {
                Log.i("login", "onCallback: "+id);
                LoginActivity.this.registrationId=id;
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.tvLoginRes, R.id.ivLoginPhoneClear, R.id.yzmLogin, R.id.tvLoginForgetPwd, R.id.butLogin, R.id.img_wx, R.id.xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                    finishActivity();
                break;
            case R.id.tvLoginRes:
                //1注册 2找回密码
                intent.setClass(LoginActivity.this,RegisterActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.ivLoginPhoneClear:
                etLoginPhone.setText("");
                break;
            case R.id.yzmLogin:
                intent.setClass(LoginActivity.this, LoginYzmActivity.class);
                // Request code 1001 is matched in onActivityResult so a successful code login
                // finishes this screen too.
                startActivityForResult(intent , 1001);
                break;
            case R.id.tvLoginForgetPwd:
                intent.setClass(LoginActivity.this,RegisterActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.butLogin:
                if (!Validation.isMobile(etLoginPhone.getText().toString().trim())){
                    showMessage("请输入正确的手机号");
                    return;
                }
                // Counts the raw, untrimmed characters, so "12345" is rejected while six spaces
                // pass.
                if (etLoginPwd.length()<6){
                    showMessage("请输入正确的密码");
                    return;
                }
                // The phone is trimmed but the password is sent exactly as typed.
                login(etLoginPhone.getText().toString().trim(),etLoginPwd.getText().toString());

                break;
            case R.id.img_wx:
                // Bound for clicks but performs no action.
                break;
            case R.id.xieyi:
                MyBaseWebViewActivity.StartWebView(this,"注册协议","https://app.learnhub.example/api/app/agreement");
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed: backing out of the code screen returns a non-OK result and
        // leaves this screen open.
        if (requestCode==1001&&resultCode == Activity.RESULT_OK) {
            finishActivity();
        }

    }
    /**
     * Sends the phone, the AES-encrypted password and the push registration id; on success it
     * stores the token and phone, then chains to getUserDate.
     */
    public void login(final String phone, String password){

        HashMap<String,String> map = new HashMap<>();
        map.put("mobile",phone);
        map.put("password", AESHelper.encrypt(password));
        map.put("registration_id",registrationId);
        OkgoUtils.post("https://app.learnhub.example/api/user/login",map,new MyStringCallback(){

            @Override
            public void onTransformSuccess(String result) {
                // If the response lacks data.token, the exception is only printed, no token is
                // saved, and the profile request is still made.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    MyPreferenceManager.commitString("token",jsonObject.getJSONObject("data").getString("token"));
                    MyPreferenceManager.commitString("phone",phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getUserDate();
            }
            // A failed login does nothing here; the screen stays open for another attempt.
            @Override
            public void onTransformError(ErrorBean error) {

            }
        });
    }
    /**
     * Posts with no parameters and turns the response's data object into a User for UserInfo; the
     * screen closes only after this succeeds.
     */
    public void getUserDate(){
        OkgoUtils.postNot("https://app.learnhub.example/api/basic/getUserDate", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    UserInfo.setUser(new Gson().fromJson(jsonObject.getJSONObject("data").toString(),
                            new TypeToken<User>(){}.getType()));
                    // The GETUSER event tells other subscribers the user data has changed; it is
                    // sent before this screen finishes.
                    EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
                    showMessage("登录成功");
                    finishActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {

            }
        });
    }
}
