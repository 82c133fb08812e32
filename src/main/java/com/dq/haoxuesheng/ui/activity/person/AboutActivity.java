/*
 * Shows the app's about screen: initView fills in the installed version name and requests the
 * about text, which goes into txtContent when the reply arrives. Tapping the update view shows a
 * progress bar and asks the server for its latest version. When the server's version number is
 * higher than the installed version code, downloadVersion passes the download URL and update notes
 * to AllenVersionChecker; otherwise a message says the app is current. Tapping the agreement view
 * opens the registration agreement in a web view activity. Both network replies arrive through
 * MyStringCallback, and each path hides the progress bar before reporting.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.base.MyBaseWebViewActivity;
import com.dq.haoxuesheng.entity.VersionGet;
import com.dq.haoxuesheng.utils.CommonTools;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.UrlUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
    /**
     * Bound by ButterKnife.bind in initView; txtUpdate and xieyi also send their clicks to
     * onViewClicked.
     */
    @BindView(R.id.txt_version)
    TextView txtVersion;
    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.txt_update)
    TextView txtUpdate;
    @BindView(R.id.xieyi)
    TextView xieyi;

    @Override
    public void initView() {
        // Binding must come first, because every later step in this method writes to the bound
        // text views.
        ButterKnife.bind(this);
        setTvTitle("关于我们");
        setIvBack();

        // Prefixes the version name with V, so a version name of 1.2.0 shows as V1.2.0.
        txtVersion.setText("V" + CommonTools.getVersionName(this));

        // Starts the about-text request as soon as the screen is set up; the reply fills
        // txtContent asynchronously.
        aboutUs();

    }

    @Override
    public void initData() {

    }

    /**
     * Both ids share one handler, and the switch on the clicked view's id picks the action.
     */
    @OnClick({R.id.txt_update,R.id.xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_update:
                // Either callback in checkVersion hides the progress bar shown here.
                showProgressBar();
                checkVersion();
                break;
            case R.id.xieyi:
                MyBaseWebViewActivity.StartWebView(this,"注册协议", "https://app-server.example/api/app/agreement");
                break;
        }
    }


    /**
     * Fetches the about text without a token and shows the reply's data string. A reply that is
     * not JSON or lacks a data string is only logged, so the content view stays as it was.
     */
    public void aboutUs() {
        OkgoUtils.getNotToken("10", "https://app-server.example/api/basic/aboutUs", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Two full-width spaces indent the paragraph's first line, as is usual in
                    // Chinese text.
                    txtContent.setText("　　" + jsonObject.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Fetches the server's latest version record and either opens the download dialog or reports
     * that no update is needed. A parse failure and a network error both show the same failure
     * message.
     */
    public void checkVersion() {
        OkgoUtils.getNotToken("10", "https://app-server.example/api/basic/checkVersion", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    // Maps the reply's data object onto VersionGet, which supplies the version
                    // numbers, APK URL, notes and force flag read below.
                    VersionGet versionGet = gson.fromJson(data.toString(), new TypeToken<VersionGet>() {
                    }.getType());

                    // Offers an update only when the server version is strictly greater than the
                    // installed version code. For example, installed 5 and server 6 opens the
                    // dialog, while installed 6 and server 6 shows the up-to-date message.
                    if (CommonTools.getVersionCode(AboutActivity.this) < versionGet.getVersion()) {
                        // getVersion_code feeds the dialog title as text, and getVersion is passed
                        // as the numeric newest version code.
                        downloadVersion(versionGet.getApk_url(), versionGet
                                .getVersion_code(), versionGet.getUpgrade_point(), versionGet.getIs_force(), versionGet.getVersion());
                    } else {
                        showMessage("当前已经是最新版本");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is reported the same way as a failed request.
                    showMessage("检查更新失败");
                }
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
                showMessage("检查更新失败");
            }
        });
    }

    /**
     * Builds a download-only dialog titled 发现新版本 plus name, with neirong as its body, configures
     * it, then starts it on this activity.
     */
    private void downloadVersion(String url, String name, String neirong, String is_force
            , int newestVersionCode) {
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create()
                                .setDownloadUrl(url)
                                .setTitle("发现新版本" + name)
                                .setContent(neirong)
                );
        builder.setNewestVersionCode(newestVersionCode);                                  //服务器版本
        builder.setDownloadAPKPath(UrlUtils.getBasePath() + "/");          //apk 保存路径

        // Cancelling the download only shows a message; the screen stays open.
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                showMessage("取消下载");
            }
        });

        // Only the exact string 1 makes the update forced; any other value, such as 0, leaves it
        // optional. In the forced case the listener shows a message and closes this activity.
        if (is_force.equals("1")) {
            builder.setForceUpdateListener(() -> {
                showMessage("版本过低无法继续使用");
                finish();
            });
        }
        // Starts the dialog and download flow with this activity as context; all settings above
        // must be applied before this call.
        builder.executeMission(AboutActivity.this);
    }

    @Override
    public int setCotentLayout() {
        // Supplies the layout that holds the four views bound above.
        return R.layout.activity_about;
    }
}
