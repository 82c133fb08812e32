/*
 * Shows one practice post with its comment thread: a header carrying the post text, author, time
 * and like and comment counts, followed by a paged list of comments, each with an inline list of
 * its replies. getcontent fetches one page for the intent's id, re-renders the header from each
 * response and appends that page's comments to the list shared with the adapter. Pull-to-refresh,
 * posting, deleting a comment and a JIAOLIUPINGLUN event all clear that list and restart at page
 * 1, while load-more advances page. Header taps reach onClick and row taps reach the adapter's
 * child-click listener; pingType, pingid and userid carry the choice between a top-level comment
 * and a reply from that tap to the send button. Successful comment, post-like and delete requests
 * post a MyEvent of type JIAOLIU on EventBus.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.JiaoLiuPingLun;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交流详情
 */
public class JiaoliuDetailPingLunActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Header view inflated in initView; its child views are cached in the fields below so
     * getcontent can fill them on every response.
     */
    private View head;
    private JiaoLiuDetailPingLunAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, so the code changes it in place and
     * then notifies the adapter; clearing it empties the list on screen.
     */
    private List<JiaoLiuPingLun.LevelBeanX.DataBean> lists = new ArrayList<>();
    /**
     * Practice id from the intent extra "id"; used for the detail request, top-level comments,
     * liking and deleting the post, and passed on as "fid" when opening the reply screen.
     */
    private String id;
    @BindView(R.id.edit_detail)
    EditText editDetail;
    @BindView(R.id.txt_send)
    TextView txtSend;
    private InputMethodManager mInputManager;
    TextView tvContent, txtName, txtTime, txtZanNum, txtPingNum;
    ImageView imgZan, imgPingLun, img_delete;
    RoundImageView image;
    /**
     * Last parsed response; null until the first page succeeds, which is why the header like tap
     * checks it.
     */
    private JiaoLiuPingLun detail;
    /**
     * Number of the most recently requested page: reset to 1 on reloads, incremented on load-more
     * and moved back by one when a later page fails.
     */
    private int page = 1;


    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws if a subscriber registers twice, so registration is skipped when this
        // instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTvTitle("练笔详情");
        setIvBack();
        hintKeyBoard();
        id = getIntent().getStringExtra("id");
        //设置下拉刷新控件颜色
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts after a Config.refresh delay, and the spinner is switched off
                // as soon as the request is sent rather than when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying first means the addAll in getcontent starts from
                        // an empty list instead of appending page 1 after old rows.
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        getcontent(page);
                        swipeRefresh.setRefreshing(false);
                    }
                }, Config.refresh);
            }
        });

        txtSend.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        // The adapter receives lists itself, so later changes to lists are what the rows show once
        // the adapter is notified.
        adapter = new JiaoLiuDetailPingLunAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        // Header views use the same ids as row views (img_zan, img_pinglun, img_delete and so on),
        // but the header's listeners are this activity's onClick while row taps arrive through
        // onItemChildClick, so one id leads to two different actions.
        head = LayoutInflater.from(this).inflate(R.layout.layout_jiaoliu_detail_pinglun_top, null);
        tvContent = head.findViewById(R.id.tv_content);
        txtName = head.findViewById(R.id.txt_name);
        txtTime = head.findViewById(R.id.txt_time);
        txtZanNum = head.findViewById(R.id.txt_zan_num);
        txtPingNum = head.findViewById(R.id.txt_ping_num);
        image = head.findViewById(R.id.image);
        imgZan = head.findViewById(R.id.img_zan);
        imgPingLun = head.findViewById(R.id.img_pinglun);
        img_delete = head.findViewById(R.id.img_delete);
        imgPingLun.setOnClickListener(this);
        txtPingNum.setOnClickListener(this);
        imgZan.setOnClickListener(this);
        txtZanNum.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        // The header sits in front of the data rows, and the child-click handler below uses the
        // position it receives directly as an index into lists.
        adapter.addHeaderView(head);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
      //加载更多数据
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request; if that page fails, getcontent moves
                        // it back so the next attempt asks for the same number.
                        page++;
                        getcontent(page);
                    }
                }, Config.refresh);
            }
        }, recycler);
        //仅在列表位于顶部时允许下拉刷新
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top edge of the first laid-out child, or 0 when there are no children, so an
                // empty list keeps refresh enabled; a top of -12 disables it, a top of 0 enables
                // it.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.img_zan://点赞
                    case R.id.txt_zan_num://点赞
                        if (isLogin()) {
                            showProgressBar();
                            // The position goes along so CriticLike can capture the tapped row
                            // object before the request is sent.
                            CriticLike(lists.get(position).getId(), position);
                        }
                        break;
                    case R.id.img_pinglun://评论
                    case R.id.txt_ping_num://评论
                        // Switches the input to reply mode: the hint names the row author, pingid
                        // holds the row's comment id and userid the row author's user id, which
                        // the send button later passes to criticAdd2.
                        editDetail.setText("");
                        editDetail.setHint("@" + lists.get(position).getNickname());
                        pingType = 2;
                        pingid = lists.get(position).getId();
                        userid = lists.get(position).getUser_id();
                        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputManager.showSoftInput(editDetail, 0);

                        break;
                    case R.id.img_delete://删除评论
                        if (isLogin()) {
                            // The dialog reads lists.get(position) only when "是" is pressed, so
                            // the row removed is whatever sits at that index at that moment.
                            AlertDialog dialog = new AlertDialog.Builder(JiaoliuDetailPingLunActivity.this).setTitle("温馨提示")
                                    .setMessage("是否删除该评论？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showProgressBar();
                                            criticDelete(lists.get(position).getId());
                                        }
                                    }).setNegativeButton("否", null).create();
                            dialog.show();
                        }
                        break;


                }
            }
        });

        // First load: the progress bar is shown here and hidden by whichever callback getcontent
        // receives.
        showProgressBar();
        page = 1;
        getcontent(page);
    }


    /**
     * Runs on the main thread, where the adapter and views may be changed; only JIAOLIUPINGLUN
     * triggers a reload from page 1, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        switch (event.getType()) {
            case DataCode.JIAOLIUPINGLUN:
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getcontent(page);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus holds no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_jiaoliu_detail_pinglun;
    }

    /**
     * Mode read by the send button; set to 2 by a row's reply tap and back to 1 by a header
     * comment tap or after any send.
     */
    private int pingType = 1;//1-评论；2-回复评论
    /**
     * Set only by a row reply tap and read only when pingType is 2.
     */
    private String pingid, userid;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pinglun://评论
            case R.id.txt_ping_num://评论
                // A header comment tap always returns to top-level mode, dropping any reply target
                // chosen earlier.
                pingType = 1;
                editDetail.setText("");
                editDetail.setHint("我也说一句");
                mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputManager.showSoftInput(editDetail, 0);

                break;
            case R.id.img_delete://删除练笔
                if (isLogin()) {
                    AlertDialog dialog = new AlertDialog.Builder(this).setTitle("温馨提示")
                            .setMessage("是否删除该练笔？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgressBar();
                                    themeDelete(id);
                                }
                            }).setNegativeButton("否", null).create();
                    dialog.show();
                }

                break;
            case R.id.txt_send:
                // Whitespace-only input counts as empty because it is trimmed first, and no
                // request is sent.
                if (Validation.StrisNull(editDetail.getText().toString().trim())) {
                    showMessage("请输入评论内容");
                } else if (isLogin()) {
                    showProgressBar();
                    if (pingType == 1) {
                        criticAdd(id, editDetail.getText().toString().trim());
                    } else {
                        criticAdd2(id, editDetail.getText().toString().trim(), pingid, userid);
                    }
                    // The input is reset as soon as the request is sent, so a failed send still
                    // returns to top-level mode with the text gone.
                    pingType = 1;
                    editDetail.setHint("我也说一句");
                    editDetail.setText("");
                }
                break;
            case R.id.img_zan://点赞
            case R.id.txt_zan_num://点赞
                // Without a parsed detail there is no current like state to toggle, so the tap
                // does nothing.
                if (detail != null && isLogin()) {
                    showProgressBar();
                    CriticLikeff(id);
                }
                break;

        }
    }

    /**
     * 获取数据
     */
    public void getcontent(final int pageNum) {
        // Request body: the post id, the page size from Config.limit and the 1-based page number
        // as a string.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("limit",Config.limit);
        map.put("page",""+pageNum);
        OkgoUtils.postToken("https://api.app.example/api/practice/replyDetails", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.getJSONObject("data");
                    // Each page's response carries the post itself as well as that page's
                    // comments, so the header is redrawn from every page, not only the first.
                    detail = new Gson().fromJson(data.toString(), new TypeToken<JiaoLiuPingLun>() {
                    }.getType());

                    tvContent.setText(detail.getContent());
                    GlideUtils.loadImageView(JiaoliuDetailPingLunActivity.this, "https://api.app.example" + detail.getImage(), R.mipmap.icon_default_user, image);
                    txtName.setText(detail.getNickname());
                    // create_time is in seconds and TimeUtils.format receives milliseconds: "60"
                    // becomes 60000.
                    txtTime.setText(TimeUtils.format(Long.parseLong(detail.getCreate_time()) * 1000L));

                    //点赞
                    if (detail.getZan().equals("0")) {
                        imgZan.setImageResource(R.mipmap.ic_zan1);
                    } else {
                        imgZan.setImageResource(R.mipmap.ic_zan2);
                    }
                    txtZanNum.setText("" + detail.getLike());
                    txtPingNum.setText("" + detail.getCount());

                    lists.addAll(detail.getLevel().getData());
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // loadMoreComplete runs first, then an empty page marks the end so no further
                    // load-more requests fire.
                    if (detail.getLevel().getData().size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that does not parse goes through the same failure path as a failed
                    // request.
                    onTransformError(new ErrorBean());
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (pageNum > 1) {
                    // For example, if page 3 fails, page becomes 2 and the next load-more raises
                    // it to 3 again; a failed page 1 leaves page at 1.
                    page = pageNum - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }


    /**
     * dp 转 px
     */
    public int dp2px(Context context, float dp) {
        // Converts with the screen's display metrics and truncates: 16dp at density 2.0 gives
        // 32px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 首行缩进
     */
    public void SJ(Context context, TextView textView, String s, int dp) {
        // The span indents only the first line by dp converted to pixels, leaves later lines at 0,
        // and covers the whole string.
        SpannableString string = new SpannableString(s);
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(dp2px(context, dp), 0);
        string.setSpan(span, 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(string);
    }


    /**
     * 评论
     */
    public void criticAdd(String theme_id, String content) {
        // Top-level comment on the post; on success the thread reloads from page 1 so the new
        // comment appears, and on failure only the progress bar is hidden.
        HashMap<String, String> map = new HashMap<>();
        map.put("theme_id", theme_id);
        map.put("content", content);
        OkgoUtils.postToken("https://api.app.example/api/practice/replyCriticAdd", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                showMessage("评论成功");
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getcontent(page);
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIU, ""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });

    }

    /**
     * 评论二级
     */
    public void criticAdd2(String theme_id, String content, String critic_id, String reply_id) {
        // Same endpoint as criticAdd plus two ids; from onClick, critic_id receives pingid (the
        // tapped comment's id) and reply_id receives userid (that comment author's user id).
        HashMap<String, String> map = new HashMap<>();
        map.put("theme_id", theme_id);
        map.put("content", content);
        map.put("reply_id", reply_id);
        map.put("critic_id", critic_id);
        OkgoUtils.postToken("https://api.app.example/api/practice/replyCriticAdd", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                showMessage("评论成功");
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getcontent(page);
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIU, ""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });

    }

    /**
     * 点赞
     */
    public void CriticLike(String id, final int pos) {
        // The tapped row itself: a reload before the reply may have put another row at this
        // position, or none.
        final JiaoLiuPingLun.LevelBeanX.DataBean item = lists.get(pos);
        // Liking is keyed by the comment id passed in; the captured item is what the reply
        // updates.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://api.app.example/api/practice/replyCriticLike", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                // The local state is flipped without reading the response: zan "0" with like 4
                // becomes "1" with 5, and "1" with 5 becomes "0" with 4.
                if (item.getZan().equals("1")) {
                    showMessage("取消点赞");
                    item.setZan("0");
                    item.setLike(item.getLike() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage("点赞成功");
                    item.setZan("1");
                    item.setLike(item.getLike() + 1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * 点赞
     */
    public void CriticLikeff(String id) {
        // Like on the post itself; the header views are updated directly here because the header
        // is not drawn from lists.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://api.app.example/api/practice/replyLike", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                // Same toggle as CriticLike, applied to detail and then mirrored into txtZanNum
                // and the icon.
                if (detail.getZan().equals("1")) {
                    showMessage("取消点赞");
                    detail.setZan("0");
                    detail.setLike(detail.getLike() - 1);
                    txtZanNum.setText("" + detail.getLike());
                    imgZan.setImageResource(R.mipmap.ic_zan1);
                } else {
                    showMessage("点赞成功");
                    detail.setZan("1");
                    detail.setLike(detail.getLike() + 1);
                    txtZanNum.setText("" + detail.getLike());
                    imgZan.setImageResource(R.mipmap.ic_zan2);
                }
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIU, ""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }


    /**
     * 删除评论
     */
    public void criticDelete(String id) {
        // Deletes one comment by its id, then reloads the thread from page 1 rather than removing
        // the row locally.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://api.app.example/api/practice/criticDelete", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                showMessage("删除成功");
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getcontent(page);
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIU, ""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });

    }

    /**
     * 删除练笔
     */
    public void themeDelete(String id) {
        // Deletes the whole post by the intent's id; on success finishActivity is called before
        // the JIAOLIU event is posted.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://api.app.example/api/practice/replyDelete", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                showMessage("删除成功");
                finishActivity();
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIU, ""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });

    }


    /**
     * Adapter
     */
    public class JiaoLiuDetailPingLunAdapter extends BaseQuickAdapter<JiaoLiuPingLun.LevelBeanX.DataBean, BaseViewHolder> {

        /**
         * Rows use R.layout.adapter_jiaoliu, and the list passed in is the activity's lists.
         */
        public JiaoLiuDetailPingLunAdapter(@Nullable List<JiaoLiuPingLun.LevelBeanX.DataBean> data) {
            super(R.layout.adapter_jiaoliu, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, JiaoLiuPingLun.LevelBeanX.DataBean item) {
            //头像
            RoundImageView image = helper.getView(R.id.image);
            // The image field is a path appended to the server's base address; the default user
            // icon is used as the placeholder.
            GlideUtils.loadImageView(mContext, "https://api.app.example" + item.getImage(), R.mipmap.icon_default_user, image);

            helper.setText(R.id.txt_name, item.getNickname());
            // Same seconds-to-milliseconds conversion as the header time.
            helper.setText(R.id.txt_time, TimeUtils.format(Long.parseLong(item.getCreate_time()) * 1000L));
            helper.setText(R.id.txt_zan_num, "" + item.getLike());
            //点赞
            if (item.getZan().equals("0")) {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan1);
            } else {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan2);
            }

            // The delete icon's setGone flag is true only when a token is stored and the logged-in
            // user's id equals the row's user_id; every other case passes false.
            if (Validation.StrNotNull(MyPreferenceManager.getString("token", ""))) {
                if (UserInfo.getUser().getId().equals(item.getUser_id())) {
                    helper.setGone(R.id.img_delete, true);
                } else {
                    helper.setGone(R.id.img_delete, false);
                }
            } else {
                helper.setGone(R.id.img_delete, false);
            }

            helper.setText(R.id.txt_ping_num, "" + item.getCritic_sum());
            helper.setText(R.id.tv_content, item.getContent());


            // Registering these ids routes taps on them to the activity's onItemChildClick
            // listener.
            helper.addOnClickListener(R.id.txt_zan_num, R.id.img_zan,
                    R.id.img_delete, R.id.img_pinglun, R.id.txt_ping_num);

            //二级评论
            RecyclerView recycler2 = helper.getView(R.id.recycler2);
            //item适配器
            List<JiaoLiuPingLun.LevelBeanX.DataBean.LevelBean> list = item.getLevel();
            // A fresh layout manager and reply adapter are created on every bind, so a recycled
            // row never shows the previous row's replies.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler2.setLayoutManager(manager);
            JiaoLiuDetailPingLun2Adapter adapter2 = new JiaoLiuDetailPingLun2Adapter(list);
            recycler2.setAdapter(adapter2);
            recycler2.setNestedScrollingEnabled(false);
            recycler2.setHasFixedSize(true);
            recycler2.setFocusable(false);
            // The "more" footer is added only when the comment has at least one reply; with none,
            // the nested list stays empty.
            if (list.size() > 0) {
                View footView = LayoutInflater.from(mContext).inflate(R.layout.layout_more2, null);
                footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reply screen receives the comment's id as "id" and the post id as
                        // "fid".
                        Intent intent = new Intent(mContext, JiaoLiuComment2Activity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("fid",id);
                        startActivity(intent);
                    }
                });
                adapter2.addFooterView(footView);
            }
            // Tapping any reply opens the same reply screen as the footer, for the whole comment
            // rather than that single reply.
            adapter2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(JiaoliuDetailPingLunActivity.this, JiaoLiuComment2Activity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("fid",id);
                    startActivity(intent);
                }
            });

            adapter2.notifyDataSetChanged();

        }
    }

    /**
     * 二级adapter
     */
    public class JiaoLiuDetailPingLun2Adapter extends BaseQuickAdapter<JiaoLiuPingLun.LevelBeanX.DataBean.LevelBean, BaseViewHolder> {

        /**
         * Nested adapter for one comment's replies, using R.layout.adapter_comment_jiaoliu.
         */
        public JiaoLiuDetailPingLun2Adapter(@Nullable List<JiaoLiuPingLun.LevelBeanX.DataBean.LevelBean> data) {
            super(R.layout.adapter_comment_jiaoliu, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, JiaoLiuPingLun.LevelBeanX.DataBean.LevelBean item) {
            // Nickname is followed by a full-width colon so name and reply text read as one line.
            helper.setText(R.id.txt_name, item.getNickname() + "：");
            helper.setText(R.id.commentTv, item.getContent());
        }
    }

}
