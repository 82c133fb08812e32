/*
 * Shows one forum comment at the top of the screen with its paged replies below, and lets the user
 * like it, reply to it, and like, reply to or delete its replies through the forum API. criticTwo
 * fetches a page for the comment id from the intent, redraws the header from the returned Comment2
 * and appends the replies to lists, which PinglunAdapter renders. The fields pingid and userid
 * hold the current reply target. A page-1 load or a tap on the header's reply controls points them
 * at the top comment and its author, a tap on another user's row points userid at that row's
 * author, and the send button passes both to criticAdd2. After a reply is added or deleted, the
 * list is cleared and reloaded from page 1 and EventBus events are posted. A like changes local
 * state only after the server answers.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.Comment2;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.GlideUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ShanEComment2Activity extends BaseActivity {


    @BindView(R.id.image)
    RoundImageView image;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_zan_num)
    TextView txtZanNum;
    @BindView(R.id.img_zan)
    ImageView imgZan;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.txt_ping_num)
    TextView txtPingNum;
    @BindView(R.id.img_pinglun)
    ImageView imgPinglun;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Next page of replies to request, starting at 1. Load-more raises it before the request, a
     * failed request lowers it back, and an added or deleted reply resets it to 1.
     */
    private int page = 1;
    /**
     * Id of the top comment whose replies are listed. It is read once from the intent and sent as
     * the id of each criticTwo request.
     */
    private String id;
    private PinglunAdapter adapter;
    /**
     * Backing list shared with PinglunAdapter. Pages are appended to it and click positions index
     * into it, so it is cleared only right before a page-1 reload.
     */
    private List<Comment2.LevelBean.DataBean> lists = new ArrayList<>();
    @BindView(R.id.edit_detail)
    EditText editDetail;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.DatailsFooter)
    LinearLayout DatailsFooter;
    @BindView(R.id.linear)
    LinearLayout linear;
    private InputMethodManager mInputManager;
    /**
     * fid is the forum id sent with new replies; it comes from the intent and is then replaced by
     * each loaded page. pingid is the comment a reply is filed under and userid the user it
     * answers; both are passed to criticAdd2.
     */
    private String fid, pingid, userid;
    /**
     * Latest parsed top comment. It stays null until the first page arrives, which is why
     * onViewClicked ignores taps before then; the header like handler edits it in place.
     */
    private Comment2 comment2;


    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        ButterKnife.bind(this);
        setTvTitle("评论列表");
        setIvBack();
        hintKeyBoard();
        id = getIntent().getStringExtra("id");
        fid = getIntent().getStringExtra("fid");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        adapter = new PinglunAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        // The RecyclerView's own size does not depend on its contents, so item changes need no
        // relayout of the list view itself.
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The Handler is built on the UI thread, so the next page is requested on that
                // thread after a pause of Config.refresh milliseconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the call so criticTwo asks for the next page. If that
                        // request fails the field is lowered again: 3 falls back to 2, and the
                        // next load-more asks for 3 once more.
                        page += 1;
                        criticTwo(page);
                    }
                }, Config.refresh);
            }
        }, recycler);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.image:
                    case R.id.txt_name:
                    case R.id.tv_content:
                        // A logged-in user tapping their own reply is offered deletion. Any other
                        // case, including having no token, turns the tap into a reply to that
                        // row's author.
                        if (Validation.StrNotNull(getUserToken()) && UserInfo.getUser().getId().equals(lists.get(position).getUser_id())){
                            new AlertDialog.Builder(ShanEComment2Activity.this).setTitle("温馨提示").setMessage("是否删除评论？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    criticDelete(lists.get(position).getId());
                                }
                            }).setNegativeButton("否", null)
                                    .create().show();
                        }else {
                            editDetail.setText("");
                            // The hint shows whom the reply answers. pingid is left as is, so the
                            // new reply still goes under the top comment while reply_id becomes
                            // this row's author.
                            editDetail.setHint("@" + lists.get(position).getNickname());
                            userid = lists.get(position).getUser_id();
                            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            mInputManager.showSoftInput(editDetail, 0);

                        }
                        break;
                    case R.id.txt_zan_num:
                    case R.id.img_zan:
                        // The row's id and position are both passed so CriticLike can update that
                        // same row after the server answers.
                        if (isLogin())
                            CriticLike(lists.get(position).getId(),position);
                        break;
                    case R.id.img_delete:
                        if (isLogin())
                            new AlertDialog.Builder(ShanEComment2Activity.this).setTitle("温馨提示").setMessage("是否删除评论？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    criticDelete(lists.get(position).getId());
                                }
                            }).setNegativeButton("否", null)
                                    .create().show();
                        break;
                }
            }
        });
        showProgressBar();
        criticTwo(page);
    }

    /**
     * Handles the header and footer controls. The header's like and reply controls act on
     * comment2, not on any list row.
     */
    @OnClick({R.id.txt_send, R.id.img_delete, R.id.txt_ping_num, R.id.img_pinglun, R.id.txt_zan_num, R.id.img_zan})
    public void onViewClicked(View view) {
        if (comment2 == null) {
            return; // nothing is loaded before the first reply
        }
        switch (view.getId()) {
            case R.id.img_delete:
                showMessage("删除");
                break;
            case R.id.txt_ping_num:
            case R.id.img_pinglun:
                // Resets the target to the top comment and its author, undoing any @ target set
                // from a row tap.
                pingid = comment2.getId();
                userid = comment2.getUser_id();
                editDetail.setHint("我也说一句");
                editDetail.setText("");
                mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputManager.showSoftInput(editDetail, 0);
                break;
            case R.id.img_zan:
            case R.id.txt_zan_num:
                if (isLogin())
                    CriticLikeff(comment2.getId());
                break;
            case R.id.txt_send:
                // Blank or whitespace-only text is refused before the login check, so an empty
                // send stops here whether or not the user is logged in.
                if (Validation.StrisNull(editDetail.getText().toString().trim())) {
                    showMessage("请输入评论内容");
                    return;
                }
                if (!isLogin()) return;
                showProgressBar();
                // The trimmed text is sent with the current target, pingid as critic_id and userid
                // as reply_id.
                criticAdd2(fid, editDetail.getText().toString().trim(), pingid, userid);
                break;
        }
    }

    /**
     * Requests one page of replies for id. On success it redraws the header and appends the page.
     * The page argument, not the field, decides whether the reply target is reset and how the
     * error path rolls back.
     */
    public void criticTwo(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("limit", Config.limit);
        // Config.limit sets the page size. The page number is sent as a decimal string, so 2
        // becomes "2".
        map.put("page", "" + page);
        OkgoUtils.postToken("https://app.example/api/forum/CriticMore", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                try {
                    // Only the data object is parsed. Its fields describe the top comment, and its
                    // level.data array holds this page's replies.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                    comment2 = new Gson().fromJson(jsonObject.toString(), new TypeToken<Comment2>() {
                    }.getType());
                    // The forum id from the server replaces the one from the intent, so later
                    // replies use it.
                    fid = comment2.getForum_id();
                    // Only page 1 resets the reply target and draft: a load-more page keeps them.
                    if (page == 1) {
                        pingid = comment2.getId();
                        userid = comment2.getUser_id();
                        editDetail.setHint("我也说一句");
                        editDetail.setText("");
                    }
                    GlideUtils.loadImageView(ShanEComment2Activity.this, "https://app.example" + comment2.getImage(), R.mipmap.icon_default_user, image);
                    txtName.setText(comment2.getNickname());
                    // create_time is read as seconds and scaled to milliseconds for TimeUtils, so
                    // "90" becomes 90000.
                    txtTime.setText(TimeUtils.format(Long.parseLong(comment2.getCreate_time()) * 1000));
                    txtZanNum.setText(comment2.getLike() + "");
                    txtPingNum.setText(comment2.getCount() + "");
                    // A zan of "0" means the current user has not liked the comment; any other
                    // value shows the liked icon.
                    if (comment2.getZan().equals("0"))
                        imgZan.setImageResource(R.mipmap.ic_zan1);
                    else imgZan.setImageResource(R.mipmap.ic_zan2);
                    tvContent.setText(comment2.getContent());
                    // Appended, not replaced. A page-1 reload depends on the caller having cleared
                    // lists first, as criticAdd2 and criticDelete do.
                    lists.addAll(comment2.getLevel().getData());
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // An empty page marks the end, so no further load-more fires. A full final
                    // page still needs one more, empty request to reach this.
                    if (comment2.getLevel().getData().size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The JSON failure goes through the error handler, so the spinner hides and
                    // the page rollback still happens.
                    onTransformError(new ErrorBean());
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // The field is written through the outer instance because the parameter of the
                    // same name shadows it.
                    ShanEComment2Activity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_comment2_jiaoliu;
    }

    /**
     * Renders each reply row and registers the child views whose taps reach the listener set in
     * initView, together with the row position.
     */
    public class PinglunAdapter extends BaseQuickAdapter<Comment2.LevelBean.DataBean, BaseViewHolder> {

        public PinglunAdapter(@Nullable List<Comment2.LevelBean.DataBean> data) {
            super(R.layout.adapter_pinglun_jiaoliu2, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Comment2.LevelBean.DataBean item) {
            RoundImageView image = helper.getView(R.id.image);
            GlideUtils.loadImageView(mContext, "https://app.example" + item.getImage(), R.mipmap.icon_default_user, image);
            helper.setText(R.id.txt_name, item.getNickname());
            helper.setText(R.id.txt_time, TimeUtils.format(Long.parseLong(item.getCreate_time()) * 1000));
            helper.setText(R.id.txt_zan_num, item.getLike() + "");
            if (item.getZan().equals("0"))
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan1);
            else
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan2);
            // When reply_id equals the author's own id the text stands alone; otherwise it becomes
            // "@<c_nickname>: <content>".
            if (item.getReply_id().equals(item.getUser_id()))
                helper.setText(R.id.tv_content, item.getContent());
            else
                helper.setText(R.id.tv_content, "@" + item.getC_nickname() + ": " + item.getContent());
            helper.addOnClickListener(R.id.image);
            helper.addOnClickListener(R.id.txt_name);
            helper.addOnClickListener(R.id.tv_content);
            helper.addOnClickListener(R.id.txt_zan_num);
            helper.addOnClickListener(R.id.img_zan);
            helper.addOnClickListener(R.id.img_delete);

            // the delete icon is shown only on the logged-in user's own comments
            if (!"".equals(getUserToken())) {
                // setGone(id, true) makes the icon visible and false hides it. With no token
                // neither call runs.
                if (UserInfo.getUser().getId().equals(item.getUser_id())) {
                    helper.setGone(R.id.img_delete, true);
                } else helper.setGone(R.id.img_delete, false);
            }
        }
    }


    /**
     * Posts a new reply. On success it clears the list and reloads page 1, and that reload also
     * clears the draft and resets the target. On failure only the spinner is hidden and the draft
     * stays.
     */
    public void criticAdd2(String fid, String content, String critic_id, String reply_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("forum_id", fid);
        map.put("content", content);
        map.put("reply_id", reply_id);
        map.put("critic_id", critic_id);
        OkgoUtils.postToken("https://app.example/api/forum/criticAdd", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                showMessage("评论成功");
                // Cleared before the reload because criticTwo appends. Notifying now keeps the
                // adapter in step with the emptied list.
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                criticTwo(page);
                // Both events are posted here and after a delete; a header like posts only the
                // second.
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUX, ""));
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUPINGLUNX, ""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }


    /**
     * Toggles the like on a reply row. Only the id is sent, and the new state is inferred from the
     * row's local zan flag once the call succeeds: zan "1" with like 5 becomes zan "0" with like
     * 4.
     */
    public void CriticLike(final String id, final int pos) {
        // The tapped row itself: a reload before the reply may have put another row at this
        // position, or none.
        final Comment2.LevelBean.DataBean item = lists.get(pos);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://app.example/api/forum/forumCriticZan", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                if (item.getZan().equals("1")) {
                    showMessage("取消点赞");
                    item.setZan("0");
                    item.setLike(item.getLike() - 1);
                    adapter.notifyDataSetChanged();
                }else {
                    showMessage("点赞成功");
                    item.setZan("1");
                    item.setLike(item.getLike()+ 1);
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
     * Same toggle for the top comment. It is applied to comment2 and the header views directly
     * instead of through the adapter.
     */
    public void CriticLikeff(final String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://app.example/api/forum/forumCriticZan", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                if (comment2.getZan().equals("1")){
                    showMessage("取消点赞");
                    comment2.setZan("0");
                    comment2.setLike(comment2.getLike() - 1);
                    txtZanNum.setText(""+comment2.getLike());
                    imgZan.setImageResource(R.mipmap.ic_zan1);
                }
                else {
                    showMessage("点赞成功");
                    comment2.setZan("1");
                    comment2.setLike(comment2.getLike() + 1);
                    txtZanNum.setText(""+comment2.getLike());
                    imgZan.setImageResource(R.mipmap.ic_zan2);
                }
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUPINGLUNX, ""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }


    /**
     * Deletes the reply with this id and, on success, reloads from page 1 the same way criticAdd2
     * does.
     */
    public void criticDelete(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://app.example/api/forum/forumCriticDelete", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                showMessage("删除成功");
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                criticTwo(page);
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUX, ""));
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUPINGLUNX, ""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }


}
