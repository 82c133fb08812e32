/*
 * Shows a paged list of submitted articles, each with a status label and a delete icon, and
 * tapping an article opens its detail screen. initView wires up refresh, load-more, a scroll
 * listener that turns refresh on and off, item clicks and delete clicks, then loads page 1.
 * myArticle posts the page number and page size and appends the result to the list that backs
 * ContributeAdapter. A confirmed delete runs myArticleDelete. On success it reloads from page 1
 * and posts an EventBus event.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.MyArticle;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.ui.activity.home.ZuoWenDetailActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyContributeActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Backs ContributeAdapter directly. It is appended to page by page and emptied on refresh and
     * after a delete.
     */
    private List<MyArticle> lists = new ArrayList<>();
    private ContributeAdapter adapter;
    /**
     * Latest page asked for. Load-more raises it before the request, and a failed request lowers
     * it again.
     */
    private int page = 1;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("我的投稿");
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        // Registered before adapter is assigned. The callback reads adapter only when it runs, and
        // by then initView has set it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After Config.refresh milliseconds this clears the rows, resets to page 1 and
                // fetches again. The spinner stops as soon as the request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        myArticle(page);
                        swipeRefresh.setRefreshing(false);
                    }
                }, Config.refresh);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(mLayoutManager);
        adapter = new ContributeAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        myArticle(page);
                    }
                }, Config.refresh);
            }
        }, recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is only enabled while the list is at its top
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // For example, once the first visible row is scrolled 30 px out of view its top is
                // -30, so refresh is disabled. An empty list counts as 0 and keeps refresh
                // enabled.
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is sent as a string extra. Request code 2001 has no handling of its own,
                // because onActivityResult only calls super.
                Intent intent = new Intent(MyContributeActivity.this, ZuoWenDetailActivity.class);
                intent.putExtra("id", lists.get(position).getId() + "");
                startActivityForResult(intent, 2001);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only child views registered in convert reach this listener, and here that is
                // just the delete icon. Position is read from the list again when "是" is tapped.
                new AlertDialog.Builder(MyContributeActivity.this).setTitle("温馨提示").setMessage("是否删除该投稿？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either callback of myArticleDelete hides this progress bar.
                        showProgressBar();
                        myArticleDelete(lists.get(position).getId());
                    }
                }).setNegativeButton("否", null).create().show();
            }
        });
        myArticle(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_list;
    }

    /**
     * Posts the page size from Config.limit together with the page number, then appends the
     * returned rows.
     */
    public void myArticle(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", Config.limit);
        map.put("page", page + "");
        OkgoUtils.postToken("https://app.example/api/basic/myArticle", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                try {
                    // Rows come from data.data. A JSONException is only printed, which leaves the
                    // list and the load-more state as they were.
                    JSONObject data = new JSONObject(s).getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("data");
                    List<MyArticle> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MyArticle>>() {
                    }.getType());
                    lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // An empty page ends load-more.
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // The parameter page hides the field, so the field is set through the outer
                    // instance. For example, a failed page 4 sets it to 3, and the next load-more
                    // asks for 4 again.
                    MyContributeActivity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Deletes one article by id. The list changes only after the server reports success.
     */
    public void myArticleDelete(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://app.example/api/basic/myArticleDel", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                showMessage("删除成功");
                // The whole list is reloaded from page 1 instead of removing one row, so positions
                // and later pages match the server again.
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                myArticle(page);
                // Tells other EventBus subscribers that submissions changed, using
                // MyEvent(DataCode.GETUSER, "").
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // On failure the list is left unchanged.
                hideProgressBar();
            }
        });
    }

    /**
     * Binds each MyArticle to adapter_contribute and registers the delete icon as a clickable
     * child, so onItemChildClick receives its taps.
     */
    public class ContributeAdapter extends BaseQuickAdapter<MyArticle, BaseViewHolder> {

        public ContributeAdapter(@Nullable List<MyArticle> data) {
            super(R.layout.adapter_contribute, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MyArticle item) {
            // The title is wrapped in book-title marks.
            helper.setText(R.id.txt_title, "《" + item.getTitle() + "》");
            // Status codes "0", "1" and "2" map to the three labels; any other value sets no
            // status text.
            if (item.getStatus().equals("0")){
                helper.setText(R.id.txt_status,"[审核中]");
            }else if (item.getStatus().equals("1")){
                helper.setText(R.id.txt_status,"[已上线]");
            }else if (item.getStatus().equals("2")){
                helper.setText(R.id.txt_status,"[违规]");
            }
            helper.addOnClickListener(R.id.img_delete);
        }
    }
}
