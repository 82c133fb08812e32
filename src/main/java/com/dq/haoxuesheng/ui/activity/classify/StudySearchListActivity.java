/*
 * Runs the search built on the previous screen and shows the results as a paged list with
 * pull-to-refresh and load-more. The three conditions arrive as intent extras and are sent with
 * every request, together with the page number held in the page field. learnseek appends each page
 * to lists and reports the outcome to the adapter's load-more state. A refresh empties the list
 * and starts again from page 1. Tapping a result opens a detail screen chosen by the result's
 * type.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.adapter.ClassifyListAdapter;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.Study;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudySearchListActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private ClassifyListAdapter adapter;
    private String type = "";
    private String category_id = "";
    private String title = "";
    private List<Study> lists = new ArrayList<>();
    /**
     * Page to request, starting at 1; load-more raises it and a failed request lowers it again.
     */
    private int page = 1;
    private int posClick;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("搜索结果");
        setIvBack();

        Intent mIntent = getIntent();
        // getStringExtra returns null when an extra is missing, and that value is put into the
        // request map as it is.
        type = mIntent.getStringExtra("type");
        category_id = mIntent.getStringExtra("category_id");
        title = mIntent.getStringExtra("title");

        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the Config.refresh delay the list is emptied and page 1 is requested
                // again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        learnseek(page);
                        // The spinner stops right after the request is sent, not when its response
                        // arrives.
                        swipeRefresh.setRefreshing(false);
                    }
                }, Config.refresh);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        adapter = new ClassifyListAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load more increments page before the request; a failed request sets it back, so
                // the next attempt asks for the same page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        learnseek(page);

                    }
                }, Config.refresh);
            }
        }, recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top of the first laid-out child shows whether the list is at its start. With
                // no children, or with that child at or below the top edge, the value is 0 or more
                // and pull-to-refresh is allowed. Once the child is partly scrolled off, its top
                // is negative and refresh is disabled, so a downward drag scrolls the list
                // instead.
                View topView = recyclerView == null || recyclerView.getChildCount() == 0 ? null : recyclerView.getChildAt(0);
                int topViewtop = topView == null ? 0 : topView.getTop();
                swipeRefresh.setEnabled(topViewtop >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Types "1" and "2" open SuCaiDetailActivity with the id and type; type "3" opens
                // JiaoLiuDetailActivity with the id only; any other type does nothing.
                if (lists.get(position).getType().equals("1") || lists.get(position).getType().equals("2")) {
                    Intent intent = new Intent(StudySearchListActivity.this, SuCaiDetailActivity.class);
                    // Concatenating with an empty string turns the id into a String extra whatever
                    // its declared type.
                    intent.putExtra("id", "" + lists.get(position).getId());
                    intent.putExtra("type", lists.get(position).getType());
                    startActivityForResult(intent, 2001);
                } else if (lists.get(position).getType().equals("3")) {
                    Intent intent = new Intent(StudySearchListActivity.this, JiaoLiuDetailActivity.class);
                    intent.putExtra("id", "" + lists.get(position).getId());
                    startActivityForResult(intent, 3003);
                }
            }
        });

        learnseek(page);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the detail screens started with 2001 and 3003 only reach the base class;
        // nothing here reloads the list.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The parameter shadows the page field, so the callbacks below see the page of the request
     * that was sent, not later changes to the field.
     */
    public void learnseek(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", Config.limit);
        map.put("category_id", category_id);
        map.put("title", title);
        map.put("type", type);
        // All values in the map are strings, so the page number is converted here.
        map.put("page", page + "");
        OkgoUtils.post("https://app.example/api/learn/seek", map, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    // The results are nested twice: the list sits in data.data of the response.
                    JSONArray array = data.getJSONArray("data");
                    List<Study> bean = new Gson().fromJson(array.toString(), new TypeToken<List<Study>>() {
                    }.getType());
                    lists.addAll(bean);
                    adapter.notifyDataSetChanged();
                    // Every successful page ends the loading state, and an empty page also marks
                    // the list finished. After a page with fewer than Config.limit items, one more
                    // request is still made, and its empty result ends the list.
                    adapter.loadMoreComplete();
                    if (bean.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that does not parse is handled as a failure, so the page is rolled
                    // back just like after a network error.
                    onTransformError(new ErrorBean());
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // Example: page 3 fails, the field goes back to 2, and the next load-more
                    // raises it to 3 again; page 1 is left unchanged.
                    StudySearchListActivity.this.page = page - 1;
                }
                // Puts the load-more row into its failed state instead of ending the list.
                adapter.loadMoreFail();
            }


        });
    }
}
