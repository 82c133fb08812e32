/*
 * Shows comment messages as a paged list, fetched from the news critic endpoint through
 * OkgoUtils.getToken. initView wires the list, adapter, pull-to-refresh, load-more and item taps,
 * then asks for page 1. myComment appends each page's MessagePush items to the list the adapter is
 * built on. Refresh, load-more and the error path share the page field and the list: refresh
 * clears the list and resets to 1, load-more increments before asking, and a failed page rolls the
 * counter back. A tap opens a detail or reply screen chosen by the item's skip code.
 */
package com.dq.haoxuesheng.ui.activity.news;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.adapter.MyCommentAdapter;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.MessagePush;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.ui.activity.classify.JiaoLiuComment2Activity;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyComment2Activity extends BaseActivity {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Data behind the adapter. Only a refresh clears it and only myComment adds to it, so earlier
     * pages stay above newer ones.
     */
    private List<MessagePush> list = new ArrayList<>();
    /**
     * Next page to request, counted from 1. Load-more raises it before calling myComment, and
     * onTransformError lowers it again.
     */
    private int page = 1;
    private MyCommentAdapter adapter;
    /**
     * Reused by every tap, so it holds only the most recently launched Intent.
     */
    Intent intent;

    @Override
    public void initView() {
        // Must run before any use of text, recyclerView or swipeRefresh, which stay null until
        // they are bound.
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("评论");
        // The count label is hidden on this screen, yet myComment still writes the total into it
        // on every page.
        text.setVisibility(View.GONE);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MyCommentAdapter(list);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits Config.refresh milliseconds on the main thread before changing
                // anything.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying first empties the visible list. Resetting page
                        // means the next load-more asks for page 2.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        myComment(page);
                        // The spinner is hidden as soon as the request is sent, not when its reply
                        // arrives, so the list fills in later in onTransformSuccess.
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
                        // For example, after pages 1 and 2 have loaded, page becomes 3 and page 3
                        // is requested; if that fails, the error callback puts it back to 2.
                        page++;
                        myComment(page);
                    }
                }, Config.refresh);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps do nothing unless isLogin() is true. Skip codes other than "1" to "6" match
                // no case and do nothing.
                if (isLogin()) {
                    // Odd codes open a detail screen with only the item's id. Even codes open a
                    // reply screen and also pass "fid": the article id for "2", the forum id for
                    // "4" and the practice reply id for "6".
                    switch (list.get(position).getData().getSkip()) {
                        case "1"://文章
                            intent = new Intent(MyComment2Activity.this, ZuoWenDetailActivity.class);
                            intent.putExtra("id", list.get(position).getData().getId());
                            startActivity(intent);
                            break;
                        case "2"://文章回复
                            intent = new Intent(MyComment2Activity.this, Comment2Activity.class);
                            intent.putExtra("id", list.get(position).getData().getId());
                            intent.putExtra("fid", list.get(position).getArticle_id());
                            startActivity(intent);
                            break;
                        case "3":
                            intent = new Intent(MyComment2Activity.this, ShanEDetailPingLunActivity.class);
                            intent.putExtra("id", list.get(position).getData().getId());
                            startActivity(intent);
                            break;
                        case "4":
                            intent = new Intent(MyComment2Activity.this, ShanEComment2Activity.class);
                            intent.putExtra("id", list.get(position).getData().getId());
                            intent.putExtra("fid", list.get(position).getForum_id());
                            startActivity(intent);
                            break;
                        case "5":
                            intent = new Intent(MyComment2Activity.this, JiaoliuDetailPingLunActivity.class);
                            intent.putExtra("id", list.get(position).getData().getId());
                            startActivity(intent);
                            break;
                        case "6":
                            intent = new Intent(MyComment2Activity.this, JiaoLiuComment2Activity.class);
                            intent.putExtra("id", list.get(position).getData().getId());
                            intent.putExtra("fid", list.get(position).getPractice_reply_id());
                            startActivity(intent);
                            break;
                    }
                }
            }
        });

        // First load; the page field is still 1 at this point.
        myComment(page);
    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_my_comment;
    }

    /**
     * The page parameter shadows the field, so both callbacks see the page that was asked for, not
     * any later change to the field.
     */
    public void myComment(int page) {
        OkgoUtils.getToken("https://api.sample-host.example/api/news/critic?page=" + page, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                try {
                    // The reply must be an object whose "data" holds both a "data" array of items
                    // and a "total" count. A missing key throws JSONException before the list is
                    // changed.
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    JSONArray array = data.getJSONArray("data");
                    List<MessagePush> msgList = new Gson().fromJson(array.toString(), new TypeToken<List<MessagePush>>() {
                    }.getType());
                    text.setText("全部评论("+  data.getString("total") +")");
                    // Items are appended, so a refresh relies on the earlier clear to avoid
                    // showing rows twice.
                    list.addAll(msgList);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // Only an empty page ends load-more. A page that is short but not empty still
                    // allows one more request, which then comes back empty.
                    if (msgList.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                    hideProgressBar();
                    // After each page parses, a MyEvent with code DataCode.XIAOXI goes to every
                    // subscriber of the default EventBus.
                    EventBus.getDefault().post(new MyEvent(DataCode.XIAOXI, ""));

                } catch (JSONException e) {
                    // A parse failure is only printed. The list, the progress bar and the
                    // load-more state stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // Worked case: if page 3 fails, the field goes back to 2, so the next
                    // load-more increments it to 3 and asks for 3 again. A failed page 1 leaves
                    // the field at 1.
                    MyComment2Activity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }
}
