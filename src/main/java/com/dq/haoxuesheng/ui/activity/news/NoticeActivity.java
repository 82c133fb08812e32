/*
 * Shows notices in a RecyclerView whose adapter renders the list field that the paging code fills.
 * Pull-to-refresh empties the list and reloads from page 1, and reaching the bottom asks for the
 * next page; both wait Config.refresh milliseconds before acting. Every request goes through
 * notices(), whose success path appends the parsed rows, updates the load-more footer and posts
 * the read event, and whose error path rolls the page counter back.
 */
package com.dq.haoxuesheng.ui.activity.news;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.Notice;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知: paged list of news/getNotice with pull-to-refresh and load-more. Viewing a page marks
 * the notices read, so each page posts MyEvent(DataCode.XIAOXI) for the messages tab to refresh
 * its counts.
 */
public class NoticeActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Final and shared with the adapter, so rows are added or cleared here and shown after
     * notifyDataSetChanged.
     */
    private final List<Notice> list = new ArrayList<>();
    /**
     * Number of the last page asked for: 1 after a refresh, raised by load-more, lowered again
     * when that request fails.
     */
    private int page = 1;
    private NoticeAdapter adapter;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        setIvBack();
        setTvTitle("系统通知");
        swipeRefresh = findViewById(R.id.notice_refresh);
        recyclerView = findViewById(R.id.notice_recycler);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new NoticeAdapter(list);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before the request makes the old rows vanish at once; the new
                        // first page is then appended to an empty list.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        notices(page);
                        // The spinner stops as soon as the request is sent, not when its answer
                        // arrives.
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
                        // Advances before asking, e.g. from page 2 to 3; a failure sets it back to
                        // 2 in the error callback.
                        page++;
                        notices(page);
                    }
                }, Config.refresh);
            }
        }, recyclerView);
    }

    @Override
    public void initData() {
        notices(page);
    }

    /**
     * Requests one page of notices and appends it; an empty page ends load-more.
     */
    public void notices(int page) {
        // The page is sent as a query parameter, e.g. page 3 requests Config.getNotice +
        // "?page=3".
        OkgoUtils.getToken(Config.getNotice + "?page=" + page, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String json) {
                try {
                    // The rows are nested as data.data; if either level is missing, the
                    // JSONException is printed and the list stays as it was.
                    JSONObject data = new JSONObject(json).getJSONObject("data");
                    JSONArray array = data.getJSONArray("data");
                    List<Notice> notices = new Gson().fromJson(array.toString(), new TypeToken<List<Notice>>() {
                    }.getType());
                    list.addAll(notices);
                    adapter.notifyDataSetChanged();
                    // loadMoreComplete re-arms the footer, then an empty page switches it to its
                    // end state; e.g. with pages 1 to 3 full and page 4 empty, loading stops after
                    // page 4.
                    adapter.loadMoreComplete();
                    if (notices.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                    hideProgressBar();
                    EventBus.getDefault().post(new MyEvent(DataCode.XIAOXI, ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // The parameter page hides the field, hence the qualified name; e.g. a failed
                    // page 3 sets the field to 2.
                    NoticeActivity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * One notice row: title, text and time.
     */
    public static class NoticeAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
        public NoticeAdapter(List<Notice> data) {
            super(R.layout.adapter_notice, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Notice item) {
            helper.setText(R.id.notice_title, item.getTitle());
            helper.setText(R.id.notice_content, item.getContent());
            helper.setText(R.id.notice_time, formatTime(item.getCreate_time()));
        }

        private static String formatTime(String createTime) {
            try {
                // create_time holds seconds as text, so it is multiplied by 1000 to get
                // milliseconds, e.g. "1500000000" becomes 1500000000000; null or non-numeric text
                // throws NumberFormatException and shows an empty time.
                return TimeUtils.format(Long.parseLong(createTime) * 1000);
            } catch (NumberFormatException e) {
                return "";
            }
        }
    }
}
