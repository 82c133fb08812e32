/*
 * Shows one study-material item. initView reads id and type from the intent; initData shows
 * progress and calls details, which POSTs both values and fills the title and HTML content from
 * the reply's data object. The progress bar is hidden on success and on error alike.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材详情: one piece of study material (learn/details), extras "id" and "type".
 */
public class SuCaiDetailActivity extends BaseActivity {
    TextView txtTitle;
    TextView txtContent;
    private String id;
    private String type;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_sucai_detail;
    }

    @Override
    public void initView() {
        txtTitle = findViewById(R.id.sucai_title);
        txtContent = findViewById(R.id.sucai_content);
        setIvBack();
        setTvTitle("素材详情");
        // getStringExtra returns null when an extra is missing, and that null is what details()
        // then puts in the request map.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initData() {
        showProgressBar();
        details();
    }

    /**
     * 详情
     */
    public void details() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        OkgoUtils.post(Config.details, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                // Progress is hidden before parsing, so after a JSONException the bar is still
                // gone and the texts stay as they were.
                hideProgressBar();
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    txtTitle.setText(text(data, "title"));
                    String content = text(data, "content");
                    // From API 24 (N) the overload with flags is used; older versions only have
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        txtContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        txtContent.setText(Html.fromHtml(content));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * The string value of key, "" when it is missing or null.
     */
    private static String text(JSONObject object, String key) {
        // isNull covers both a missing key and a JSON null; without it, optString would return the
        // text "null" for a JSON null value.
        return object.isNull(key) ? "" : object.optString(key, "");
    }
}
