/*
 * Shows the rows of Config.mylianbi in a paged RecyclerView and opens JiaoliuDetailPingLunActivity
 * with a row's id when the row is tapped. All loading goes through mylianbi(pageNum): page 1
 * replaces the list, later pages append, and an empty page ends load-more. Three triggers share
 * the page counter: pull-to-refresh and DataCode.JIAOLIU events reset it to 1, while load-more
 * raises it. The activity registers with EventBus in initView and unregisters in onDestroy, so
 * events reach it only while it exists.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.ui.activity.classify.JiaoliuDetailPingLunActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的练笔: the practice replies the user wrote (basic/mylianbi); a tap opens the reply.
 */
public class MyLianActivity extends BaseActivity {
    RecyclerView recycler;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Also the adapter's data, so a click position and an index into this list refer to the same
     * row.
     */
    private List<LianBi> list = new ArrayList<>();
    private int page = 1;
    private LianAdapter adapter;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_list;
    }

    @Override
    public void initView() {
        recycler = findViewById(R.id.recycler);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setIvBack();
        setTvTitle("我的练笔");
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new LianAdapter(list);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is not cleared here; old rows stay visible until page 1 arrives
                        // and replaces them in mylianbi.
                        page = 1;
                        mylianbi(page);
                        // Stops the spinner once the request is sent, not when it finishes.
                        swipeRefresh.setRefreshing(false);
                    }
                }, Config.refresh);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // e.g. from 2 to 3; a failed request puts it back to 2.
                        page++;
                        mylianbi(page);
                    }
                }, Config.refresh);
            }
        }, recycler);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyLianActivity.this, JiaoliuDetailPingLunActivity.class);
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });

        // Loading starts here because initData is empty; the progress bar is shown only for this
        // first request.
        showProgressBar();
        mylianbi(page);
    }

    @Override
    public void initData() {

    }

    /**
     * A practice reply was added, liked or deleted elsewhere: reload page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        // Other event types are ignored; ThreadMode.MAIN makes this reload run on the main thread.
        if (event.getType() == DataCode.JIAOLIU) {
            // Resetting the counter means the next load-more asks for page 2 again.
            page = 1;
            mylianbi(page);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One page of my practice replies; page 1 replaces the list.
     */
    public void mylianbi(final int pageNum) {
        // pageNum is final so the callback knows which page this response belongs to, even if the
        // field has changed since.
        OkgoUtils.getToken(Config.mylianbi + "?page=" + pageNum, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    JSONArray array = data.getJSONArray("data");
                    List<LianBi> rows = new Gson().fromJson(array.toString(), new TypeToken<List<LianBi>>() {
                    }.getType());
                    // Clearing only after a successful page 1 keeps the old rows when the reload
                    // fails.
                    if (pageNum == 1) {
                        list.clear();
                    }
                    list.addAll(rows);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // An empty page, e.g. page 5 after four full ones, moves the footer to its end
                    // state; a page with rows leaves load-more armed.
                    if (rows.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (pageNum > 1) {
                    // e.g. a failed pageNum 3 sets page to 2, so the next load-more asks for 3
                    // again; a failed page 1 leaves the counter at 1.
                    page = pageNum - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * One row of basic/mylianbi: a practice reply and the title of its topic.
     */
    public static class LianBi {
        /**
         * Gson fills these by matching the JSON keys id, title, content and create_time; an absent
         * key leaves its field null.
         */
        private String id;
        private String title;
        private String content;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    /**
     * Adapter
     */
    public class LianAdapter extends BaseQuickAdapter<LianBi, BaseViewHolder> {

        public LianAdapter(@Nullable List<LianBi> data) {
            super(R.layout.adapter_lian, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, LianBi item) {
            helper.setText(R.id.lian_title, item.getTitle());
            helper.setText(R.id.lian_content, item.getContent());
            String time = "";
            try {
                // create_time is in seconds and is multiplied with a long literal to get
                // milliseconds; null or non-numeric text is logged and the row shows an empty
                // time.
                time = TimeUtils.format(Long.parseLong(item.getCreate_time()) * 1000L);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            helper.setText(R.id.lian_time, time);
        }
    }
}
