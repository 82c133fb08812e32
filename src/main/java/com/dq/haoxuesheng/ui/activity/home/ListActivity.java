/*
 * Shows a paged list of items in one of two modes chosen by the "type" extra: "1" runs a search
 * filtered by grade, category, zishu and title, and "2" loads the user's collection through a
 * token-bearing request. Both modes feed the same lists field and HomeListAdapter, and page holds
 * the last requested page. Pull-to-refresh clears the list and resets page to 1, load-more
 * advances it, and a failed response steps it back. Tapping a row opens ZuoWenDetailActivity, and
 * the like count it returns is written back into the tapped row.
 */
package com.dq.haoxuesheng.ui.activity.home;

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
import com.dq.haoxuesheng.adapter.HomeListAdapter;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.Collect;
import com.dq.haoxuesheng.entity.HomeList;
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

public class ListActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private HomeListAdapter adapter;

    /**
     * Search filters, read from the intent only in mode "1"; seek is the only method that sends
     * them.
     */
    private String grade_id = "", category_id = "", zishu_id = "", title = "";
    private String type = "";

    /**
     * Index of the row last opened, so onActivityResult knows which entry to update.
     */
    private int posClick;

    /**
     * Backing list owned here and handed to the adapter; every fetch appends to it, so it must be
     * cleared before page 1 is loaded again.
     */
    private List<HomeList> lists = new ArrayList<>();
    /**
     * One-based page counter shared by refresh, load-more and the error rollback.
     */
    private int page = 1;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // equals is called on type directly, so the starting intent must carry a "type" extra; a
        // value other than "1" or "2" sets no title and loads nothing.
        if (type.equals("1")) {
            setTvTitle("搜索结果");
            grade_id = intent.getStringExtra("grade_id");
            category_id = intent.getStringExtra("category_id");
            zishu_id = intent.getStringExtra("zishu_id");
            title = intent.getStringExtra("title");
        } else if (type.equals("2")) {
            setTvTitle("我的收藏");
        }
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload runs 800 ms after the gesture, and the spinner is stopped as soon as
                // the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying before the request keeps the new page 1 from
                        // being appended after the old rows.
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        if (type.equals("1")) {
                            seek(page);
                        } else if (type.equals("2")) {
                            myCollect(page);
                        }
                        swipeRefresh.setRefreshing(false);
                    }
                }, 800L);

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new HomeListAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        if (type.equals("1")) {
            // Only search results get an empty-state view, shown while the adapter has no rows.
            View view = getLayoutInflater().inflate(R.layout.view_empty, null);
            adapter.setEmptyView(view);
        }
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        // Passing recycler lets the adapter watch scrolling and call this when its last row comes
        // into view; the next page is then requested 800 ms later.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; if it fails, the error callback undoes
                        // it.
                        page++;
                        if (type.equals("1")) {
                            seek(page);
                        } else if (type.equals("2")) {
                            myCollect(page);
                        }
                    }
                }, 800L);

            }
        }, recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only while the first attached child's top is at or
                // below the list's top edge. For example, a top of -40 px (row partly scrolled
                // off) disables it and a top of 0 enables it; an empty list always enables it.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    int topRowVerticalPosition =
                            (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                    0 : recyclerView.getChildAt(0).getTop();
                    swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
                } else {
                    swipeRefresh.setEnabled(true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //条目点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                posClick = position;
                Intent intent = new Intent(ListActivity.this, ZuoWenDetailActivity.class);
                intent.putExtra("id", "" + lists.get(position).getId());
                // Request code 2001 is the one onActivityResult checks.
                startActivityForResult(intent, 2001);
            }
        });
        // The first load runs last, after the adapter and its listeners exist, so the callbacks
        // can use them.
        if (type.equals("1")) {
            seek(page);
        } else if (type.equals("2")) {
            myCollect(page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to 2001 is used. Its "zan" extra (0 if absent) replaces the like
        // count of the row at posClick, which requires that the list has not been cleared since
        // the tap.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            lists.get(posClick).setLike(data.getIntExtra("zan", 0));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_list;
    }

    /**
     * Posts the search filters with Config.limit and the given page, parses the rows from
     * data.data and appends them to lists.
     */
    public void seek(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("grade_id", grade_id);
        map.put("category_id", category_id);
        map.put("zishu_id", zishu_id);
        map.put("title", title);
        map.put("limit", Config.limit);
        map.put("page", "" + page);
        OkgoUtils.post("https://app.school.example/api/home/seek", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray array = object.getJSONObject("data").getJSONArray("data");
                    Gson gson = new Gson();
                    List<HomeList> list = gson.fromJson(array.toString(), new TypeToken<List<HomeList>>() {
                    }.getType());
                    lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // An empty page ends load-more so the adapter stops asking for more; a
                    // non-empty page leaves it able to fire again.
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is handled like a network failure, so the page is rolled
                    // back too.
                    onTransformError(new ErrorBean());
                }
            }

            // page here is the parameter, the number that was requested. For example, a failure on
            // page 3 sets the field to 2, so the next load-more asks for 3 again, while a failed
            // page 1 leaves the field at 1.
            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    ListActivity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Same paging as seek, but with postToken and no filters; each Collect item is unwrapped
     * through getLevel() into a HomeList before it is appended.
     */
    public void myCollect(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", Config.limit);
        map.put("page", "" + page);
        OkgoUtils.postToken("https://app.school.example/api/basic/myCollect", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray array = object.getJSONObject("data").getJSONArray("data");
                    Gson gson = new Gson();
                    List<Collect> list = gson.fromJson(array.toString(), new TypeToken<List<Collect>>() {
                    }.getType());
                    for (Collect collect : list) {
                        lists.add(collect.getLevel());
                    }
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onTransformError(new ErrorBean());
                }
            }

            // Same rollback as in seek: a failure on page 2 puts the field back to 1.
            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    ListActivity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }
}
