/*
 * Shows a paged list of comments fetched with the user's token, and tapping a row opens the screen
 * that comment belongs to. initView wires up the list, pull-to-refresh and load-more, then fetches
 * page 1. myComment fetches one page and appends it to the shared list that backs the adapter.
 * Refresh clears that list and resets page to 1 before fetching, while load-more raises page
 * first. A failed request lowers page again, so the next load-more asks for the same page.
 */
package com.dq.haoxuesheng.ui.activity.person;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity  extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.text)
    TextView text;
    /**
     * Backs the adapter directly: each page is appended here and refresh empties it. The positions
     * passed to item clicks index into this list.
     */
    private List<MessagePush> list = new ArrayList<>();
    private MyCommentAdapter adapter;
    /**
     * Number of the latest page asked for. It starts at 1, is raised before each load-more request
     * and is lowered again when one fails.
     */
    private int page = 1;
    /**
     * Reused for every item click; only the branch that matches assigns it before starting the
     * activity.
     */
    Intent intent;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("我的评论");
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new MyCommentAdapter(list);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Runs the refresh after Config.refresh milliseconds. The spinner is hidden as
                // soon as the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means the new page 1 is appended to an empty list instead
                        // of after the old rows.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        myComment(page);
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
                        // Page is raised before the request. If that request fails,
                        // onTransformError lowers it, so a failed page 3 leaves page at 2 and the
                        // next load-more asks for 3 again.
                        page++;
                        myComment(page);
                    }
                }, Config.refresh);
            }
        },recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks do nothing unless isLogin() holds.
                if (isLogin()){
                    // The "skip" value selects which detail screen the comment belongs to
                    switch (list.get(position).getData().getSkip()){
                        // Odd skip values open a detail screen with only the item's id. Even
                        // values open a reply screen that also gets a parent id as fid; for
                        // example, skip "4" sends forum_id. Any other value opens nothing.
                        case "1":
                            intent = new Intent(MyCommentActivity.this, ZuoWenDetailActivity.class);
                            intent.putExtra("id",list.get(position).getData().getId());
                            startActivity(intent);
                            break;
                        case "2":
                            intent = new Intent(MyCommentActivity.this, Comment2Activity.class);
                            intent.putExtra("id",list.get(position).getData().getId());
                            intent.putExtra("fid",list.get(position).getArticle_id());
                            startActivity(intent);
                            break;
                        case "3":
                            intent = new Intent(MyCommentActivity.this, ShanEDetailPingLunActivity.class);
                            intent.putExtra("id",list.get(position).getData().getId());
                            startActivity(intent);
                            break;
                        case "4":
                            intent = new Intent(MyCommentActivity.this, ShanEComment2Activity.class);
                            intent.putExtra("id",list.get(position).getData().getId());
                            intent.putExtra("fid",list.get(position).getForum_id());
                            startActivity(intent);
                            break;
                        case "5":
                            intent = new Intent(MyCommentActivity.this, JiaoliuDetailPingLunActivity.class);
                            intent.putExtra("id",list.get(position).getData().getId());
                            startActivity(intent);
                            break;
                        case "6":
                            intent = new Intent(MyCommentActivity.this, JiaoLiuComment2Activity.class);
                            intent.putExtra("id",list.get(position).getData().getId());
                            intent.putExtra("fid",list.get(position).getPractice_reply_id());
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
        myComment(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_my_comment;
    }


    /**
     * Fetches one page of comments and appends it. The callbacks see the page argument, which
     * shadows the field of the same name.
     */
    public void myComment(int page) {
        OkgoUtils.getToken("https://app.example/api/basic/mycritic?page=" + page, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                try {
                    // Expects a body whose data object holds the rows under its own data key and
                    // the overall count under total. A missing key throws JSONException, which is
                    // only printed, so the list and the load-more state stay as they were.
                    JSONObject data = new JSONObject(s).getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("data");
                    List<MessagePush> lists = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MessagePush>>() {}.getType());
                    // The header shows the server's total, not the number of rows loaded so far.
                    text.setText("全部评论("+data.getString("total")+")");
                    list.addAll(lists);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // An empty page marks the end for the adapter, so it stops requesting further
                    // pages.
                    if (lists.size()==0){
                        adapter.loadMoreEnd();
                    }
                    hideProgressBar();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // Sets the field through the outer instance because the parameter named page
                    // hides it. Page 1 is never lowered, so a failed first load leaves page at 1.
                    MyCommentActivity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }
}
