package com.dq.haoxuesheng.ui.activity.person;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.adapter.MyZanAdapter;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.MessagePush;
import com.dq.haoxuesheng.ui.activity.classify.JiaoLiuComment2Activity;
import com.dq.haoxuesheng.ui.activity.classify.JiaoLiuDetailActivity;
import com.dq.haoxuesheng.ui.activity.classify.JiaoliuDetailPingLunActivity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEComment2Activity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEDetailPingLunActivity;
import com.dq.haoxuesheng.ui.activity.home.Comment2Activity;
import com.dq.haoxuesheng.ui.activity.home.ZuoWenDetailActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的点赞: the likes the user gave (basic/myLike), a tap opens the liked item.
 */
public class MyZanActivity extends BaseActivity {
    TextView text;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    private List<MessagePush> list = new ArrayList<>();
    private int page = 1;
    private MyZanAdapter adapter;
    Intent intent;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_my_zan;
    }

    @Override
    public void initView() {
        text = findViewById(R.id.text);
        recyclerView = findViewById(R.id.recycler);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        setIvBack();
        setTvTitle("我的点赞");
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MyZanAdapter(list);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        myLike(page);
                        swipeRefresh.setRefreshing(false);
                    }
                }, 800);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        myLike(page);
                    }
                }, 800);
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isLogin()) {
                    MessagePush item = list.get(position);
                    switch (item.getData().getLike()) {
                        case "1"://文章
                        case "3":
                            intent = new Intent(MyZanActivity.this, ZuoWenDetailActivity.class);
                            intent.putExtra("id", item.getData().getId());
                            startActivity(intent);
                            break;
                        case "2"://文章回复
                            intent = new Intent(MyZanActivity.this, Comment2Activity.class);
                            intent.putExtra("id", item.getData().getId());
                            intent.putExtra("fid", item.getArticle_id());
                            startActivity(intent);
                            break;
                        case "4"://学习交流
                        case "6":
                            intent = new Intent(MyZanActivity.this, ShanEDetailPingLunActivity.class);
                            intent.putExtra("id", item.getData().getId());
                            startActivity(intent);
                            break;
                        case "5":
                            intent = new Intent(MyZanActivity.this, ShanEComment2Activity.class);
                            intent.putExtra("id", item.getData().getId());
                            intent.putExtra("fid", item.getForum_id());
                            startActivity(intent);
                            break;
                        case "7"://练笔题目
                            intent = new Intent(MyZanActivity.this, JiaoLiuDetailActivity.class);
                            intent.putExtra("id", item.getData().getId());
                            startActivity(intent);
                            break;
                        case "8":
                            intent = new Intent(MyZanActivity.this, JiaoLiuComment2Activity.class);
                            intent.putExtra("id", item.getData().getId());
                            intent.putExtra("fid", item.getPractice_reply_id());
                            startActivity(intent);
                            break;
                        case "9":
                            intent = new Intent(MyZanActivity.this, JiaoliuDetailPingLunActivity.class);
                            intent.putExtra("id", item.getData().getId());
                            startActivity(intent);
                            break;
                    }
                }
            }
        });

        showProgressBar();
        myLike(page);
    }

    @Override
    public void initData() {

    }

    /**
     * One page of my likes; page 1 replaces the list.
     */
    public void myLike(final int pageNum) {
        OkgoUtils.getToken(Config.myLike + "?page=" + pageNum, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject data1 = object.getJSONObject("data");
                    JSONArray array = data1.getJSONArray("data");
                    List<MessagePush> msgList = new Gson().fromJson(array.toString(), new TypeToken<List<MessagePush>>() {
                    }.getType());
                    text.setText("全部点赞(" + data1.optString("total", "0") + ")");
                    if (pageNum == 1) {
                        list.clear();
                    }
                    list.addAll(msgList);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    if (msgList.size() == 0) {
                        adapter.loadMoreEnd();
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
}
