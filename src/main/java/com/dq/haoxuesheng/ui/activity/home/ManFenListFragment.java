/*
 * Shows one page of a paged list for a grade id, in one of two modes set by type. Mode "1" fetches
 * from the fullMark endpoint, mode "2" from the real endpoint, and any other value, including
 * null, loads nothing. onCreateView wires the RecyclerView, adapter, pull-to-refresh and
 * load-more, then fetches page 1. Later pages are appended to lists, and a failed page rolls page
 * back. Tapping a row opens ZuoWenDetailActivity, and the like count it returns is written into
 * that row.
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
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.Validation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManFenListFragment extends BaseFragment {
    /**
     * Grade id sent as grade_id and the mode "1" or "2"; set by newInstance and read again from
     * the arguments in onCreate.
     */
    private String id, type;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Released in onDestroyView so the bound views are not held after the fragment's view is gone.
     */
    Unbinder unbinder;

    /**
     * Index of the row last opened; onActivityResult updates that entry.
     */
    private int posClick;

    private HomeListAdapter adapter;
    /**
     * Backing list shared with the adapter; fetches append to it, and refresh and view creation
     * clear it first.
     */
    private List<HomeList> lists = new ArrayList<>();
    private int page = 1;

    /**
     * An empty public constructor lets the framework recreate the fragment; such an instance gets
     * id and type only from its arguments.
     */
    public ManFenListFragment() {
    }

    /**
     * ManFenActivity builds each tab here with a grade or category id and its own type value.
     */
    public static ManFenListFragment newInstance(String id, String type) {
        ManFenListFragment f = new ManFenListFragment();
        f.setId(id);
        f.setType(type);
        // Kept in the arguments too, which outlive a recreation of the fragment.
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values replace whatever the setters stored; a fragment recreated by the
        // framework has only these.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_zuowen, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 800 ms delay can outlast the view; when the view is gone, the
                        // refresh is dropped instead of touching unbound widgets.
                        if (getView() == null) {
                            return;
                        }
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        if(Validation.StrNotNull(type)){
                            if (type.equals("1")) {
                                fullMark(page);
                            } else if (type.equals("2")) {
                                real(page);
                            }
                        }

                        // The spinner stops once the request is sent, not when the response
                        // arrives.
                        swipeRefresh.setRefreshing(false);
                    }
                }, 800L);

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new HomeListAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        // The adapter calls this when the last row scrolls into view; page is raised before the
        // delayed request, and a failure lowers it again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        if(Validation.StrNotNull(type)){
                            if (type.equals("1")) {
                                fullMark(page);
                            } else if (type.equals("2")) {
                                real(page);
                            }
                        }
                    }
                }, 800L);

            }
        }, recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is enabled only while the first attached child's top is at or below the
                // list's top edge; for example, a top of -25 px disables it and an empty list
                // enables it.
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
                Intent intent = new Intent(getActivity(), ZuoWenDetailActivity.class);
                intent.putExtra("id", "" + lists.get(position).getId());
                // Started from the fragment, so the 2001 reply arrives at this fragment's
                // onActivityResult rather than only at the activity.
                startActivityForResult(intent, 2001);
            }
        });
        // The fields outlive the view; when a tab's view is rebuilt, this reset keeps page 1 from
        // being appended after the rows already held.
        lists.clear();
        page = 1;
        if(Validation.StrNotNull(type)){
            if (type.equals("1")) {
                fullMark(page);
            } else if (type.equals("2")) {
                real(page);
            }
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply to 2001 copies its "zan" extra (0 if absent) into the like count of
        // the row at posClick.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            lists.get(posClick).setLike(data.getIntExtra("zan", 0));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the grade id, Config.limit and the page, parses data.data into HomeList rows and
     * appends them; an empty page ends load-more.
     */
    public void fullMark(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("grade_id", id);
        map.put("limit", Config.limit);
        map.put("page", "" + page);
        OkgoUtils.post("https://app.school.example/api/home/fullMark", map, new MyStringCallback() {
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
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is treated like a failed request, so the page counter is
                    // rolled back as well.
                    onTransformError(new ErrorBean());
                }
            }

            // page is the requested number: a failure on page 2 puts the field back to 1, so the
            // next load-more asks for 2 again, while a failed page 1 leaves it at 1.
            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    ManFenListFragment.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Works like fullMark, with the same parameters, parsing and rollback, but against the real
     * endpoint.
     */
    public void real(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("grade_id", id);
        map.put("limit", Config.limit);
        map.put("page", "" + page);
        OkgoUtils.post("https://app.school.example/api/home/real", map, new MyStringCallback() {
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
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onTransformError(new ErrorBean());
                }
            }

            // Same rollback as fullMark: a failure on page 4 sets the field to 3.
            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    ManFenListFragment.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }
}
