/*
 * Shows a paged list of items for the year id it was created with. Data is fetched by page number
 * from the lists endpoint and appended to a shared list. The page is reset to 1 by a pull to
 * refresh or by a ZUOWEN EventBus event, and advanced by the adapter's load-more callback. A
 * failed request moves the page counter back one. Tapping a row opens ZuoWenDetailActivity for a
 * result, and that result updates the like count of the tapped row.
 */
package com.dq.haoxuesheng.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.adapter.HomeListAdapter;
import com.dq.haoxuesheng.base.BaseFragment;
import com.dq.haoxuesheng.entity.HomeList;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuowenListFragment extends BaseFragment {


    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * One-based number of the most recently requested page; load-more increments it before asking.
     */
    private int page = 1;
    private List<HomeList> lists = new ArrayList<>();
    private HomeListAdapter adapter;
    /**
     * Position of the last tapped row, read back in onActivityResult.
     */
    private int posClick;
    /**
     * The id that lists() sends to the server as year_id.
     */
    private String id;

    public static ZuowenListFragment newInstance(String id) {
        ZuowenListFragment fragment = new ZuowenListFragment();
        fragment.setId(id);
        // Kept in the arguments too, which outlive a recreation of the fragment.
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // After the system recreates the fragment through its empty constructor, setId has
            // never run, so the arguments are the only source of the id.
            id = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zuowen, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(

                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed task can run after the view was destroyed; in that
                                // case it stops here rather than touch the unbound views.
                                if (getView() == null) {
                                    return;
                                }
                                // Clearing the list and setting page to 1 before fetching makes
                                // the response replace the old rows. The spinner stops as soon as
                                // the request is sent, not when it returns.
                                lists.clear();
                                adapter.notifyDataSetChanged();
                                page = 1;
                                lists(page);
                                swipeRefresh.setRefreshing(false);  // 取消刷新动画
                            }
                        }, Config.refresh);
                    }
                });


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new HomeListAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        // Scrolling is handed to the enclosing layout rather than handled by the list itself.
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                          @Override
                                          public void onLoadMoreRequested() {
                                              // Each load-more request asks for the next page
                                              // after an 800 ms delay; a failed request puts the
                                              // page counter back.
                                              new Handler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      // The counter moves first so lists gets the new
                                                      // page; onTransformError moves it back if the
                                                      // request fails.
                                                      page++;
                                                      lists(page);
                                                  }
                                              }, Config.refresh);

                                          }
                                      }, recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //获取Y轴偏移量
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                //只有列表位于最顶端的时候，才允许可下拉刷新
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
                posClick = position;
                Intent intent = new Intent(getActivity(), ZuoWenDetailActivity.class);
                // The id is turned into a string by concatenation, since the extra is read as
                // text.
                intent.putExtra("id", lists.get(position).getId() + "");
                // Request code 2001 is what onActivityResult checks before applying the returned
                // like count.
                startActivityForResult(intent, 2001);
            }
        });
        return view;
    }

    @Override
    public void refreshData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent myEvent) {
        // Only ZUOWEN events reload the list, with the same steps as a pull to refresh but without
        // the delay.
        if (myEvent.getType() == DataCode.ZUOWEN) {
            lists.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            lists(page);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering here pairs with the registration in onCreateView, so a recreated view
        // registers again.
        EventBus.getDefault().unregister(this);//反注册EventBus

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // The "zan" extra defaults to 0 if it is absent. For example, a returned 5 sets the
            // like count of the row at posClick to 5.
            lists.get(posClick).setLike(data.getIntExtra("zan", 0));
            adapter.notifyDataSetChanged();
        }
    }

    public void lists(int page) {
        HashMap<String, String> map = new HashMap<>();
        // The grade comes from saved preferences, or an empty string if none is stored.
        map.put("grade_id", MyPreferenceManager.getString(DataCode.NIANJI_ID, ""));
        map.put("limit", Config.limit);
        map.put("year_id", id);
        // This is the page parameter, not the field, so the callbacks below see the page that was
        // actually requested.
        map.put("page", page + "");
        OkgoUtils.post("https://app.example/api/home/lists", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The rows sit two levels deep, in the "data" array inside the "data" object.
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("data");
                    List<HomeList> list = new Gson().fromJson(array.toString(), new TypeToken<List<HomeList>>() {
                    }.getType());
                    lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // A page with no rows ends load-more. For example, if page 3 returns an empty
                    // array, the end row is shown and no page 4 is requested.
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is handled like a failed request, so the page counter is
                    // moved back as well.
                    onTransformError(new ErrorBean());
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // The bare page here is the requested page parameter, so the field becomes one
                    // less than it. For example, if page 3 fails, the field becomes 2, and the
                    // next load-more increments it and asks for 3 again. A failed page 1 leaves
                    // the field unchanged.
                    ZuowenListFragment.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });

    }
}
