/*
 * Shows a paged, pull-to-refresh list of posts with avatar, text, photos, like count and comment
 * count, filled either from the all-posts endpoint (type 1) or from the current user's own list
 * (any other type), with the type read from the launching intent. initView wires the adapter,
 * refresh, load-more and click listeners, and initData fetches the first page. The field page is
 * shared by all fetches: load-more increments it before asking, and the failure callbacks step it
 * back. A pull-down, a JIAOLIUX event, a successful return from the release screen or a successful
 * delete each clear listShan, reset page to 1 and fetch again.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.ShanE;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.GlideUtils;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.RoundImageView;
import com.dq.haoxuesheng.utils.TimeUtils;
import com.dq.haoxuesheng.utils.Validation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//学科----闪e客
public class ShanEActivity extends BaseActivity implements BGANinePhotoLayout.Delegate {

    /**
     * Set by onClickNinePhotoItem immediately before photoPreviewWrapper reads it, so it always
     * holds the layout whose photo was just tapped.
     */
    private BGANinePhotoLayout mCurrentClickNpl;

    @Override
    public void initView() {
        // Must run before the bound views are touched below; until then recyclerView and
        // swipeRefresh are null.
        ButterKnife.bind(this);
        setTvTitle("学习交流");
        setIvBack();
        //加载前先注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber is registered twice, so the isRegistered
            // check lets initView run again without failing.
            EventBus.getDefault().register(this);
        }
        // A missing extra falls back to 1, which selects myBlogs; any other value selects
        // myBlogsmy.
        type = getIntent().getIntExtra("type", 1);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        shanEAdapter = new ShanEAdapter(listShan);
        shanEAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(shanEAdapter);

        //关闭recycleview嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        //下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits Config.refresh before starting, and the spinner is stopped as
                // soon as the request is sent, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Old rows are dropped and the view notified before page is reset, so the
                        // first page is not appended after stale rows.
                        listShan.clear();
                        shanEAdapter.notifyDataSetChanged();
                        page = 1;
                        //刷新获取最新资讯
                        if (type == 1) {
                            myBlogs(page);
                        } else {
                            myBlogsmy(page);
                        }
                        swipeRefresh.setRefreshing(false);
                    }
                }, Config.refresh);
            }
        });

        //加载更多
        shanEAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; the fetch callbacks roll it
                        // back on failure so the same page is requested on the next load-more.
                        page++;
                        if (type == 1) {
                            myBlogs(page);
                        } else {
                            myBlogsmy(page);
                        }
                    }
                }, Config.refresh);
            }
        }, recyclerView);

        //监听
        shanEAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only child views registered with addOnClickListener in convert reach this
                // switch.
                switch (view.getId()) {
                    case R.id.img_zan:
                    case R.id.txt_zannum:
                        if (isLogin()) {
                            // The like icon and the like count both go to the same toggle, with
                            // position indexing listShan.
                            forumZan(listShan.get(position).getId(), position);
                        }
                        break;
                    case R.id.img_right:
                        if (isLogin()) {
                            new AlertDialog.Builder(ShanEActivity.this).setTitle("温馨提示").setMessage("是否删除该动态？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The spinner shown here is hidden by forumDelete on
                                            // error, or by the list fetch that forumDelete starts
                                            // on success.
                                            showProgressBar();
                                            forumDelete(listShan.get(position).getId());
                                        }
                                    })
                                    .setNegativeButton("否", null)
                                    .create()
                                    .show();
                        }
                        break;
                }
            }
        });


        //评论详情
        shanEAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives only the post id, not the item.
                Intent intent = new Intent(ShanEActivity.this, ShanEDetailPingLunActivity.class);
                intent.putExtra("id", listShan.get(position).getId());
                startActivity(intent);
            }
        });

    }

    //刷新
    //订阅，参数类型要与发布时EventBus.getDefault().post()中的参数类型一致
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        // Other MyEvent types are ignored; only JIAOLIUX triggers a full reload from page 1.
        if (event.getType() == DataCode.JIAOLIUX) {
            listShan.clear();
            shanEAdapter.notifyDataSetChanged();
            page = 1;
            //刷新获取最新资讯
            if (type == 1) {
                myBlogs(page);
            } else {
                myBlogsmy(page);
            }
        }
    }

    @Override
    public void initData() {
        // The spinner is hidden by the fetch's success or error callback.
        showProgressBar();

        //获取闪e客列表
        if (type == 1) {
            myBlogs(page);
        } else {
            myBlogsmy(page);
        }

    }

    /**
     * 在onDestroy方法中进行反注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.fab)
    public void onClick() {
        if (isLogin()) {
            // Request code 100 is the one onActivityResult checks to decide whether to reload.
            startActivityForResult(new Intent(this, ShanEReleaseActivity.class), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled release, or any other request code, leaves the list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            listShan.clear();
            shanEAdapter.notifyDataSetChanged();
            page = 1;
            //刷新获取最新资讯
            if (type == 1) {
                myBlogs(page);
            } else {
                myBlogsmy(page);
            }
        }
    }

    /**
     * 闪e客所有列表
     */
    public void myBlogs(int page) {
        Map<String, String> params = new HashMap<>();
        // The page number is sent as a string; the page size comes from Config.limit.
        params.put("limit", Config.limit);
        params.put("page", page + "");
        OkgoUtils.postToken("https://api.school-app.example/api/forum/lists", params, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The reply must have the shape {"data":{"data":[...]}}; a missing key throws
                    // JSONException, handled below.
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    //数据列表
                    JSONArray jsonArray = dataObject.getJSONArray("data");
                    Gson gson = new Gson();
                    List<ShanE> rows = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<ShanE>>() {
                            }.getType());
                    // Pages are appended, so listShan holds every page fetched since the last
                    // reset, in request order.
                    listShan.addAll(rows);
                    shanEAdapter.notifyDataSetChanged();
                    shanEAdapter.loadMoreComplete();
                    //没有更多数据了。关闭加载更多功能
                    if (rows.size() == 0) {
                        // An empty page ends load-more for good; loadMoreComplete is called first,
                        // so the footer leaves the loading state either way.
                        shanEAdapter.loadMoreEnd();
                    }
                    hideProgressBar();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page > 1) {
                        // The parameter page shadows the field, so the field is reached through
                        // ShanEActivity.this. Example: a failed request for page 3 sets the field
                        // to 2, and the next load-more asks for 3 again. A failure on page 1
                        // leaves it at 1.
                        ShanEActivity.this.page = page - 1;
                    }
                    shanEAdapter.loadMoreFail();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    ShanEActivity.this.page = page - 1;
                }
                shanEAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 闪e客所有列表--我的
     */
    public void myBlogsmy(int page) {
        // Unlike myBlogs this is a GET with the page in the query string and no limit parameter;
        // the parsing, appending and rollback that follow are the same.
        OkgoUtils.getToken("https://api.school-app.example/api/basic/myStudyExchange?page=" + page, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    //数据列表
                    JSONArray jsonArray = dataObject.getJSONArray("data");
                    Gson gson = new Gson();
                    List<ShanE> rows = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<ShanE>>() {
                            }.getType());
                    listShan.addAll(rows);
                    shanEAdapter.notifyDataSetChanged();
                    shanEAdapter.loadMoreComplete();
                    //没有更多数据了。关闭加载更多功能
                    if (rows.size() == 0) {
                        shanEAdapter.loadMoreEnd();
                    }
                    hideProgressBar();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page > 1) {
                        // Same rollback as in myBlogs: the field goes back one page so a retry
                        // repeats the request for this page.
                        ShanEActivity.this.page = page - 1;
                    }
                    shanEAdapter.loadMoreFail();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    ShanEActivity.this.page = page - 1;
                }
                shanEAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_shan_e;
    }

    /**
     * Package-private rather than private so that ShanEActivity_ViewBinding can assign them.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private ShanEAdapter shanEAdapter;
    /**
     * The same list object is handed to ShanEAdapter and then changed in place, with each change
     * followed by notifyDataSetChanged.
     */
    private List<ShanE> listShan = new ArrayList<>();
    /**
     * One-based page number shared by every fetch, load-more and rollback.
     */
    private int page = 1;
    private int type = 1;


    /**
     * Declared as an inner class so that convert can pass ShanEActivity.this as the photo
     * delegate.
     */
    public class ShanEAdapter extends BaseQuickAdapter<ShanE, BaseViewHolder> {
        public ShanEAdapter(@Nullable List<ShanE> data) {
            super(R.layout.adapter_shane, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ShanE item) {

            //头像
            RoundImageView image = helper.getView(R.id.image);
            // Avatar and photo paths come back relative to the host, so the host is prefixed; the
            // default user icon is passed along with the URL.
            GlideUtils.loadImageView(mContext, "https://api.school-app.example" + item.getImg(), R.mipmap.icon_default_user, image);
            //姓名
            helper.setText(R.id.txt_name, item.getNickname());
            //时间
            helper.setText(R.id.txt_time, TimeUtils.format(Long.parseLong(item.getCreate_time()) * 1000));

            //文字
            if (TextUtils.isEmpty(item.getContent())) {
                // setGone(id, false) hides the text view, so a post without text takes no space.
                helper.setGone(R.id.ep_text, false);
            } else {
                helper.setGone(R.id.ep_text, true);
            }
            ((TextView) helper.getView(R.id.ep_text)).setText(item.getContent());

            //图片
            BGANinePhotoLayout npl_item_moment_photos = helper.getView(R.id.npl_item_moment_photos);
            // Set on every bind because rows are recycled and reused for other items.
            npl_item_moment_photos.setDelegate(ShanEActivity.this);
            // A fresh list of full URLs is built per bind; an empty image list gives the layout no
            // photos.
            ArrayList<String> photos = new ArrayList<>();
            //图片
            for (int i = 0; i < item.getImage().size(); i++) {
                photos.add("https://api.school-app.example" + item.getImage().get(i));
            }
            npl_item_moment_photos.setData(photos);


            //删除
            if (Validation.StrNotNull(MyPreferenceManager.getString("token", "")) && UserInfo.getUser().getId().equals(item.getUser_id())) {
                helper.setGone(R.id.img_right, true);
            } else {
                helper.setGone(R.id.img_right, false);
            }
            helper.addOnClickListener(R.id.img_right);


            //点赞数量
            helper.setText(R.id.txt_zannum, item.getLike() + "");
            // zan "0" means not yet liked and picks the first icon; any other value picks the
            // liked icon.
            if (item.getZan().equals("0")) {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan1);
            } else {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan2);
            }
            // Registering these ids is what routes taps on the icon and the count to
            // onItemChildClick.
            helper.addOnClickListener(R.id.img_zan).addOnClickListener(R.id.txt_zannum);


            //评论数量
            helper.setText(R.id.txt_pingnum, item.getCount());


        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stored for photoPreviewWrapper, which reads the item count, data and tapped position
        // from it.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * 图片预览
     */

    private void photoPreviewWrapper() {
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                // 保存图片的目录，传null则不显示保存按钮
                .saveImgDir(null);
        // One photo opens a single preview; more than one opens the whole list at the tapped
        // index. With zero photos neither branch runs and the bare builder is started.
        if (mCurrentClickNpl.getItemCount() == 1) {
            // 预览单张图片
            photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
        } else if (mCurrentClickNpl.getItemCount() > 1) {
            // 预览多张图片
            photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                    .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览图片的位置
        }
        startActivity(photoPreviewIntentBuilder.build());
    }

    //点赞
    public void forumZan(String id, final int pos) {
        // The tapped row itself: a reload before the reply may have put another row at this
        // position, or none.
        final ShanE item = listShan.get(pos);
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The like toggle is sent to the server with only the post id; the local state changes
        // only after a successful reply.
        OkgoUtils.postToken("https://api.school-app.example/api/forum/forumZan", params, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                // The toggle follows the item's zan at reply time. Example: zan "0" with like 5
                // becomes zan "1" with like 6; a second tap turns it back to "0" and 5.
                if (item.getZan().equals("1")) {
                    showMessage("取消点赞");
                    item.setZan("0");
                    item.setLike(item.getLike() - 1);
                    shanEAdapter.notifyDataSetChanged();
                } else {
                    showMessage("点赞成功");
                    item.setZan("1");
                    item.setLike(item.getLike() + 1);
                    shanEAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    //删除
    public void forumDelete(String id) {
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkgoUtils.postToken("https://api.school-app.example/api/forum/forumDelete", params, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                showMessage("删除成功");
                // The whole list is fetched again from page 1 instead of removing one row, so
                // positions match the server afterwards.
                listShan.clear();
                shanEAdapter.notifyDataSetChanged();
                page = 1;
                //刷新获取最新资讯
                if (type == 1) {
                    myBlogs(page);
                } else {
                    myBlogsmy(page);
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }
}
