/*
 * Shows the launch screen, asks the server whether ads are on, and then opens either the splash-ad
 * screen or the main screen. getAD() sends the request, and its callback writes Config.AD before
 * setting adAnswered. A worker thread started in onCreate waits on that flag for a bounded time
 * and then reads Config.AD to choose the next activity. The flag and Config.AD are the only state
 * the callback and the thread share.
 */
package com.dq.haoxuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.StatusUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {
    /** Set once the app/getad reply has been read: the ad switch is decided only then. */
    private volatile boolean adAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusUtils.transparencyBar(this);
        // The request starts before the wait thread so the reply can arrive during the fixed first
        // second.
        getAD();
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(1000);
                    // The wait is 1000 ms fixed, then up to 40 polls of 100 ms, so at most about 5
                    // s in all. A reply at 1.3 s ends the loop after about 3 polls.
                    for (int i = 0; i < 40 && !adAnswered; i++) {
                        sleep(100);
                    }
                    // If the reply never came or failed, Config.AD keeps its earlier value, true
                    // by default, so the splash path is taken.
                    if (Config.AD){
                        Intent intent = new Intent(StartActivity.this.getApplicationContext(), SplashActivity.class);
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    }else{
                        Intent intent = new Intent(StartActivity.this.getApplicationContext(), MainActivity.class);
                        StartActivity.this.startActivity(intent);
                        StartActivity.this.finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //    屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press skips the default handling. Repeated presses and
        // other keys go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void getAD() {
        OkgoUtils.getNotToken("1", Config.getad, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getJSONObject("data").getString("set_value");
                    // Only the exact string "0" turns ads off. Any other value, including "",
                    // turns them on.
                    if (data.equals("0")) {
                        Config.AD = false;
                    } else {
                        Config.AD = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is set after the try so that a JSON parse failure still ends the wait,
                // leaving Config.AD unchanged.
                adAnswered = true;
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                adAnswered = true;
            }
        });
    }
}
