/*
 * Shows a scrolling list of recommended essays with a header that holds an image banner and two
 * shortcut images. List pages come from the home/lists endpoint and are appended to one shared
 * list that the adapter reads directly. The page counter is reset to 1 by pull-to-refresh and by a
 * ZUOWEN MyEvent, and is advanced by load-more. Banner entries come from the home/slide endpoint
 * and decide what a banner tap opens. Tapping an essay opens its detail screen, and the like count
 * it returns is written back into the tapped row.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.adapter.HomeListAdapter;
import com.dq.haoxuesheng.base.BaseFragment;
import com.dq.haoxuesheng.base.MyBaseWebViewActivity;
import com.dq.haoxuesheng.entity.BannerData;
import com.dq.haoxuesheng.entity.HomeList;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.GlideImageLoader;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuowenTuijianFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    Unbinder unbinder;
    /**
     * Header inflated in onCreateView; it holds the banner and both shortcut images and is
     * attached above the list rows.
     */
    private View head;
    private HomeListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so rows only change when this list is mutated
     * in place and notify is called.
     */
    private List<HomeList> lists = new ArrayList<>();
    /**
     * 1-based page number last requested; requests run one at a time through the load-more and
     * refresh handlers.
     */
    private int page = 1;
    /**
     * Full image URLs built in getBanner, index-aligned with bannerData so a banner position maps
     * to its entry.
     */
    private List<String> images = new ArrayList<>();
    private List<BannerData> bannerData = new ArrayList<>();
    private Banner banner;
    private ImageView imgManfen, imgZhenti;
    private Intent intent;
    /**
     * Row index recorded on tap and reused in onActivityResult to find which HomeList gets the
     * returned like count.
     */
    private int posClick;

    public static ZuowenTuijianFragment newInstance() {
        ZuowenTuijianFragment fragment = new ZuowenTuijianFragment();

        return fragment;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zuowentuijian, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // The guard stops a second registration when the view is recreated while the fragment
        // instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can run after the view is destroyed; it does nothing
                        // then instead of touching released views.
                        if (getView() == null) {
                            return;
                        }
                        getBanner();
                        // Old rows are cleared and page reset before requesting page 1, so fresh
                        // results are not appended after stale ones.
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        lists(page);
                        // The spinner is hidden right after the requests are sent, not when their
                        // responses arrive.
                        swipeRefresh.setRefreshing(false);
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
        // Inflated with no parent, so the header layout's own root sizes are used as they stand.
        head = LayoutInflater.from(getActivity()).inflate(R.layout.layout, null);
        banner = head.findViewById(R.id.banner);
        imgManfen = head.findViewById(R.id.img_manfen);
        imgZhenti = head.findViewById(R.id.img_zhenti);
        imgManfen.setOnClickListener(this);
        imgZhenti.setOnClickListener(this);
        adapter.addHeaderView(head);

        recycler.setNestedScrollingEnabled(false);
        // Nested scrolling is turned off so the swipe layout and scroll listener below control
        // pull-to-refresh.
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each trigger bumps page before the request; a failed request puts it back, so
                // the next load asks for that page again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request, so the first load-more after a reset
                        // asks for page 2.
                        page++;
                        lists(page);
                    }
                }, Config.refresh);

            }
        }, recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // pull-to-refresh is only allowed while the list is scrolled to the top
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                posClick = position;
                Intent intent = new Intent(getActivity(), ZuoWenDetailActivity.class);
                // The id is sent as a String extra; request code 2001 is matched in
                // onActivityResult.
                intent.putExtra("id", lists.get(position).getId() + "");
                startActivityForResult(intent, 2001);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner type picks the action: "1" opens essay detail with urlid, "2" calls
                // isLogin, "4" opens a web view titled with the entry's title and loading urlid.
                // "0" and any other value do nothing.
                if (bannerData.get(position).getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), ZuoWenDetailActivity.class);
                    intent.putExtra("id", bannerData.get(position).getUrlid());
                    startActivity(intent);
                } else if (bannerData.get(position).getType().equals("2")) {
                    isLogin();
                } else if (bannerData.get(position).getType().equals("4")) {
                    MyBaseWebViewActivity.StartWebView(getActivity(), bannerData.get(position).getTitle(), bannerData.get(position).getUrlid());
                } else if (bannerData.get(position).getType().equals("0")) {
                }
            }
        });

        // Only the banner is requested here; list rows arrive through refresh, the ZUOWEN event or
        // load-more.
        getBanner();

        return view;
    }

    /**
     * Runs on the main thread because it mutates the adapter's list; events of any other type are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        if (event.getType() == DataCode.ZUOWEN) {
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
        // Unregistered on every view teardown, matching the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Both shortcuts open ManFenActivity and differ only in the type extra ("1" or "2"); the
        // saved grade position defaults to 0.
        switch (view.getId()) {
            case R.id.img_manfen:
                intent = new Intent(getActivity(), ManFenActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("pos", MyPreferenceManager.getInt(DataCode.NIANJI_POS, 0));
                startActivity(intent);
                break;
            case R.id.img_zhenti:
                intent = new Intent(getActivity(), ManFenActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("pos", MyPreferenceManager.getInt(DataCode.NIANJI_POS, 0));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen (2001) applies; a missing "zan" extra writes 0
        // as the like count.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            lists.get(posClick).setLike(data.getIntExtra("zan", 0));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the saved grade id (empty if none is saved), the configured limit and the page. Rows
     * from data.data are appended to lists, and the adapter is told the load finished.
     */
    public void lists(int page) {

        HashMap<String, String> map = new HashMap<>();
        map.put("grade_id", MyPreferenceManager.getString(DataCode.NIANJI_ID, ""));
        map.put("limit", Config.limit);
        map.put("page", page + "");
        OkgoUtils.post("https://app.example/api/home/lists", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");

                    List<HomeList> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HomeList>>() {
                    }.getType());

                    lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // An empty page stops further load-more triggers. For example, if page 4
                    // returns [], loadMoreEnd is called after loadMoreComplete.
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is treated as a failed request, so the page rollback
                    // and load-fail state below also apply to it.
                    onTransformError(new ErrorBean());
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // Uses the request's own page argument. If lists(3) fails, the field becomes 2
                    // and the next increment asks for 3 again; a failed page 1 leaves it at 1.
                    ZuowenTuijianFragment.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Fetches slides from the top-level data array, replaces bannerData and images together, and
     * restarts the banner with the new image list.
     */
    public void getBanner() {
        OkgoUtils.getNotToken("5", "https://app.example/api/home/slide", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<BannerData> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<BannerData>>() {
                    }.getType());
                    // Both lists are cleared before refilling so repeated refreshes don't
                    // duplicate entries and banner positions stay aligned with bannerData.
                    bannerData.clear();
                    bannerData.addAll(list);
                    images.clear();
                    for (int i = 0; i < list.size(); i++) {
                        images.add("https://app.example" + list.get(i).getImg());
                    }
                    banner.setBannerAnimation(Transformer.ZoomOutSlide);
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(images);
                    banner.start();
                } catch (JSONException e) {
                    // On a parse error the banner keeps whatever images it already had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
            }
        });
    }

}
