package com.dq.haoxuesheng.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseFragment;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.NoticeNum;
import com.dq.haoxuesheng.ui.activity.news.MyComment2Activity;
import com.dq.haoxuesheng.ui.activity.news.MyZan2Activity;
import com.dq.haoxuesheng.ui.activity.news.NoticeActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages tab: unread counts of comments, likes and system notices (news/getNews), each row
 * opening its list after a login check.
 */
public class NewsFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.size1)
    TextView size1;
    @BindView(R.id.size2)
    TextView size2;
    @BindView(R.id.size3)
    TextView size3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getNews();
        return view;
    }

    @Override
    public void refreshData() {
        getNews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        switch (event.getType()) {
            case DataCode.GETUSER:
            case DataCode.XIAOXI:
                getNews();
                break;
            case DataCode.FINISH:
                showCounts("0", "0", "0");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.line01, R.id.line02, R.id.line03})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.line01:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyComment2Activity.class));
                }
                break;
            case R.id.line02:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyZan2Activity.class));
                }
                break;
            case R.id.line03:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), NoticeActivity.class));
                }
                break;
        }
    }

    /**
     * Fetches the unread counts when a token is stored; without one the counts stay as they are.
     */
    public void getNews() {
        if (size1 == null || "".equals(MyPreferenceManager.getString("token", ""))) {
            return;
        }
        OkgoUtils.getToken(Config.getNews, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String json) {
                try {
                    JSONObject data = new JSONObject(json).getJSONObject("data");
                    NoticeNum num = new Gson().fromJson(data.toString(), NoticeNum.class);
                    showCounts(String.valueOf(num.getCritic_count()), String.valueOf(num.getZan_count()),
                            String.valueOf(num.getNotice_count()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {

            }
        });
    }

    private void showCounts(String critic, String zan, String notice) {
        // The reply may arrive after the view is gone.
        if (size1 == null) {
            return;
        }
        size1.setText(critic);
        size2.setText(zan);
        size3.setText(notice);
    }
}
