package com.dq.haoxuesheng.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseFragment;
import com.dq.haoxuesheng.ui.activity.classify.ContributeActivity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEActivity;
import com.dq.haoxuesheng.ui.activity.classify.StudySearchActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Study tab: entries to study search, the contribution guide (HTML from learn/theme) and the
 * study-exchange forum.
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        view.findViewById(R.id.study_search).setOnClickListener(this);
        view.findViewById(R.id.study_contribute).setOnClickListener(this);
        view.findViewById(R.id.study_forum).setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.study_search:
                startActivity(new Intent(getActivity(), StudySearchActivity.class));
                break;
            case R.id.study_contribute:
                openContribute();
                break;
            case R.id.study_forum:
                // No "type" extra: ShanEActivity then shows all posts (type 1).
                startActivity(new Intent(getActivity(), ShanEActivity.class));
                break;
        }
    }

    /**
     * Fetches the contribution guide and opens ContributeActivity with it as the "url" extra.
     */
    private void openContribute() {
        OkgoUtils.getNotToken("4", Config.tougao, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String json) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    String html = new JSONObject(json).getString("data");
                    Intent intent = new Intent(getActivity(), ContributeActivity.class);
                    intent.putExtra("url", html);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
            }
        });
    }
}
