/*
 * Shows one practice topic, with its title and HTML content in a header above a paged list of
 * replies. The user can add, like or delete replies and open a reply's comments. Every server call
 * goes through OkgoUtils.postToken with a HashMap body and shows a progress bar that each callback
 * hides. Paging state sits in page: getcontent loads page 1 to replace the list or a later page to
 * append, and rolls page back when a later page fails. Adding or deleting a reply, pulling to
 * refresh, or a JIAOLIU event posted on the EventBus all reload from page 1. A like only flips the
 * item in place.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.adapter.JiaoLiuDetailAdapter;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.JiaoLiu;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.Validation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练笔: a practice topic (practice/reply) with everybody's replies; the user writes a reply below.
 */
public class JiaoLiuDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are looked up by id in initView.
     */
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycler;
    EditText editDetail;
    TextView txtSend;
    TextView txtTitle, txtContent;
    private View head;
    private JiaoLiuDetailAdapter adapter;
    /**
     * The adapter is given this same list. Positions passed to the item listeners index into it,
     * and it is mutated in place before notifyDataSetChanged.
     */
    private List<JiaoLiu.LevelBean.DataBean> lists = new ArrayList<>();
    private String id;
    /**
     * The last page requested. Load-more raises it before fetching, and a failed later page lowers
     * it back.
     */
    private int page = 1;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_jiaoliu_detail;
    }

    @Override
    public void initView() {
        swipeRefresh = findViewById(R.id.jl_refresh);
        recycler = findViewById(R.id.jl_recycler);
        editDetail = findViewById(R.id.jl_edit);
        txtSend = findViewById(R.id.jl_send);
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTvTitle("练笔");
        setIvBack();
        hintKeyBoard();
        // The topic id from the "id" extra is sent as "id" when loading and as "theme_id" when
        // adding a reply.
        id = getIntent().getStringExtra("id");
        //设置下拉刷新控件颜色
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits Config.refresh before reloading page 1. The spinner is turned off right
                // after the request is sent, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        adapter = new JiaoLiuDetailAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        // Inflated with the recycler as parent but not attached, so it gets the recycler's layout
        // params; the adapter then adds it as a header.
        head = LayoutInflater.from(this).inflate(R.layout.layout_jiaoliu_detail_top, recycler, false);
        txtTitle = head.findViewById(R.id.jl_title);
        txtContent = head.findViewById(R.id.jl_content);
        adapter.addHeaderView(head);
        // Keeps the RecyclerView from taking focus.
        recycler.setFocusable(false);
        //加载更多数据
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request; if that page fails, getcontent's
                        // error path puts it back.
                        page++;
                        getcontent(page);
                    }
                }, Config.refresh);
            }
        }, recycler);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(JiaoLiuDetailActivity.this, JiaoliuDetailPingLunActivity.class);
                // Opens the reply's comment screen, passing the reply id as "id".
                intent.putExtra("id", lists.get(position).getId());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The zan icon and its count fall through to the same like action.
                switch (view.getId()) {
                    case R.id.img_zan://点赞
                    case R.id.txt_zan_num:
                        if (isLogin()) {
                            showProgressBar();
                            replyLike(lists.get(position));
                        }
                        break;
                    case R.id.img_delete://删除练笔
                        if (isLogin()) {
                            // The reply id is read when the delete icon is tapped. The dialog then
                            // deletes that reply even if the list reloads before confirmation.
                            final String replyId = lists.get(position).getId();
                            AlertDialog dialog = new AlertDialog.Builder(JiaoLiuDetailActivity.this).setTitle("温馨提示")
                                    .setMessage("确定删除?")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showProgressBar();
                                            replyDelete(replyId);
                                        }
                                    }).setNegativeButton("取消", null).create();
                            dialog.show();
                        }
                        break;
                }
            }
        });

        // The first load shows the progress bar; both callbacks of getcontent hide it.
        showProgressBar();
        page = 1;
        getcontent(page);
    }

    @Override
    public void initData() {

    }

    /**
     * A reply or its comments changed elsewhere (JiaoliuDetailPingLunActivity, JiaoLiuComment2Activity).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        // Other event types are ignored; a JIAOLIU event reloads from the first page.
        if (event.getType() == DataCode.JIAOLIU) {
            page = 1;
            getcontent(page);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jl_send:
                if (!isLogin()) {
                    return;
                }
                // The text is trimmed before the empty check, so a message of only spaces is
                // rejected.
                String content = editDetail.getText().toString().trim();
                if (Validation.StrisNull(content)) {
                    showMessage("请输入内容");
                    return;
                }
                showProgressBar();
                replyAdd(content);
                break;
        }
    }

    /**
     * 获取题目和练笔列表; page 1 replaces the list.
     */
    public void getcontent(final int pageNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("limit", Config.limit);
        // The page number is sent as text; pageNum 3 becomes "3".
        map.put("page", "" + pageNum);
        OkgoUtils.postToken(Config.studyDetails, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                try {
                    // Only the "data" object is mapped. A JSONException goes to the same error
                    // path as a failed request, with an empty ErrorBean.
                    JSONObject object = new JSONObject(response).getJSONObject("data");
                    JiaoLiu detail = new Gson().fromJson(object.toString(), JiaoLiu.class);
                    // The header is rewritten from every page's response, not only page 1.
                    txtTitle.setText(detail.getTitle());
                    txtContent.setText(fromHtml(detail.getContent()));
                    List<JiaoLiu.LevelBean.DataBean> rows = new ArrayList<>();
                    // A missing level or data gives an empty rows list instead of a null.
                    if (detail.getLevel() != null && detail.getLevel().getData() != null) {
                        rows.addAll(detail.getLevel().getData());
                    }
                    // Page 1 replaces the list; later pages are appended.
                    if (pageNum == 1) {
                        lists.clear();
                    }
                    lists.addAll(rows);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // Only an empty page ends loading. With limit 10, a page of 3 rows still
                    // allows one more request, which returns 0 rows and then calls loadMoreEnd.
                    if (rows.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onTransformError(new ErrorBean());
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (pageNum > 1) {
                    // If page 3 fails, page becomes 2, and the next load-more raises it to 3
                    // again; a failed page 1 leaves page unchanged.
                    page = pageNum - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * 提交练笔
     */
    public void replyAdd(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("theme_id", id);
        map.put("content", content);
        OkgoUtils.postToken(Config.studyCriticAdd, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                showMessage("发布成功");
                // The input is cleared and page 1 reloaded so the new reply appears in the list.
                editDetail.setText("");
                page = 1;
                getcontent(page);
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * 练笔点赞 / 取消点赞
     */
    public void replyLike(final JiaoLiu.LevelBean.DataBean item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", item.getId());
        OkgoUtils.postToken(Config.themeLike, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                // The toggle is worked out locally from the old flag, and the response body is not
                // read. With zan "1" and like 5, the item becomes zan "0" and like 4; otherwise it
                // becomes "1" and 6.
                if ("1".equals(item.getZan())) {
                    showMessage("取消点赞");
                    item.setZan("0");
                    item.setLike(item.getLike() - 1);
                } else {
                    showMessage("点赞成功");
                    item.setZan("1");
                    item.setLike(item.getLike() + 1);
                }
                // Redraws the whole list, since only the item object was changed.
                adapter.notifyDataSetChanged();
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
    public void replyDelete(String replyId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", replyId);
        OkgoUtils.postToken(Config.themeDelete, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                showMessage("删除成功");
                // After a delete the list is reloaded from page 1, not trimmed locally.
                page = 1;
                getcontent(page);
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * A null becomes "". API 24 and later use the compact mode flag; older versions use the
     * one-argument form.
     */
    private static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html);
        }
    }
}
