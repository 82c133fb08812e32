/*
 * Shows one top-level comment with its paged list of replies, and lets the user reply, like or
 * unlike, and delete their own replies. criticTwo fetches a page of replies for the comment named
 * in the intent. Its response fills the header, appends rows to lists and sets the shared fields
 * comment2, fid, pingid and userid that later requests read. Taps on the header or a row choose
 * who a reply is addressed to, and the send button posts through criticAdd2. A successful add or
 * delete clears lists and reloads from page 1, while like toggles change local state only after
 * the server call succeeds.
 */
package com.dq.haoxuesheng.ui.activity.home;

import android.content.Context;
import android.content.DialogInterface;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Comment2Activity extends BaseActivity {
    @BindView(R.id.image)
    RoundImageView image;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.img_zan)
    ImageView imgZan;
    @BindView(R.id.txt_zan_num)
    TextView txtZanNum;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.edit_detail)
    EditText editDetail;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.DatailsFooter)
    LinearLayout DatailsFooter;

    /**
     * Next reply page to request, counted from 1. Load-more raises it, and it is lowered back when
     * a later page fails.
     */
    private int page = 1;
    /**
     * Critic id of the top comment whose replies are listed. It is read from the intent and sent
     * as critic_id by criticTwo.
     */
    private String id;
    /**
     * Backing list shared with the adapter. Pages are appended to it, and it is emptied before any
     * reload from page 1.
     */
    private List<Comment2.LevelBean.DataBean> lists = new ArrayList<>();
    private PinglunAdapter adapter;
    private InputMethodManager mInputManager;
    /**
     * Article id sent with a new reply. It starts from the intent and is replaced by the article
     * id in each criticTwo response.
     */
    private String fid;
    /**
     * Top comment id sent as critic_id by criticAdd2. Tapping a row changes userid but leaves this
     * value as it is.
     */
    private String pingid;
    /**
     * User id sent as reply_id by criticAdd2. It holds the top comment's author by default, or a
     * row's author after that row is tapped.
     */
    private String userid;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_comment2;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("评论列表");
        setIvBack();
        // The caller must set both extras, and id is needed by the first request at the end of
        // this method.
        id = getIntent().getStringExtra("id");
        fid = getIntent().getStringExtra("fid");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new PinglunAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        // Load-more waits Config.refresh milliseconds and then asks for the next page. Passing
        // recycler ties the load-more trigger to this list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The field is raised before the request, so onTransformError can lower it
                        // again if this page fails.
                        page++;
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
                        // A logged-in user who taps a reply they wrote gets the delete prompt. Any
                        // other tap makes that reply's author the target of the next reply.
                        if (Validation.StrNotNull(getUserToken())
                                && UserInfo.getUser().getId().equals(lists.get(position).getUser_id())) {
                            new AlertDialog.Builder(Comment2Activity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("是否删除评论？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // position is read when the button is pressed, so it
                                            // indexes lists as it stands at that moment.
                                            criticDelete(lists.get(position).getId());
                                        }
                                    })
                                    .setNegativeButton("否", null)
                                    .create().show();
                        } else {
                            // Clears the draft and names the addressee in the hint. pingid still
                            // holds the top comment, so the reply lands under it with reply_id set
                            // to this row's author.
                            editDetail.setText("");
                            editDetail.setHint("@" + lists.get(position).getNickname());
                            userid = lists.get(position).getUser_id();
                            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            mInputManager.showSoftInput(editDetail, 0);
                        }
                        break;
                    case R.id.txt_zan_num:
                    case R.id.img_zan:
                        // Liking needs a login, and the row changes only after the server answers.
                        if (isLogin()) {
                            CriticLike(lists.get(position).getId(), position);
                        }
                        break;
                }
            }
        });
        showProgressBar();
        // Loads page 1 at start. Either callback hides the progress bar shown just above.
        criticTwo(page);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.image, R.id.txt_name, R.id.img_zan, R.id.txt_zan_num, R.id.tv_content, R.id.txt_send})
    public void onViewClicked(View view) {
        if (comment2 == null) {
            return; // nothing is loaded before the first reply
        }
        switch (view.getId()) {
            case R.id.image:
            case R.id.txt_name:
            case R.id.tv_content:
                // Tapping the header sets the reply target back to the top comment and its author.
                pingid = comment2.getId();
                userid = comment2.getUser_id();
                editDetail.setHint("我也说一句");
                editDetail.setText("");
                break;
            case R.id.txt_zan_num:
            case R.id.img_zan:
                if (isLogin()) {
                    // Uses the same like endpoint as the rows, but updates comment2 and the header
                    // views instead of a list item.
                    CriticLikeff(comment2.getId());
                }
                break;
            case R.id.txt_send:
                // The trimmed text decides whether the field counts as empty, and the trimmed text
                // is also what gets posted.
                if (Validation.StrisNull(editDetail.getText().toString().trim())) {
                    showMessage("请输入评论内容");
                    return;
                }
                if (!isLogin()) {
                    return;
                }
                showProgressBar();
                criticAdd2(fid, editDetail.getText().toString().trim(), pingid, userid);
                break;
        }
    }

    /**
     * Last top comment received. It stays null until the first criticTwo success and is then read
     * by taps, the header like toggle and the adapter.
     */
    private Comment2 comment2;

    /**
     * Posts critic_id, limit and page for one page of replies, then rebuilds the header and
     * appends that page to lists.
     */
    public void criticTwo(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("critic_id", id);
        params.put("limit", Config.limit);
        params.put("page", page + "");
        OkgoUtils.postToken("https://server.example/api/home/criticTwo", params, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                try {
                    // Only the data object is parsed into Comment2. A missing data key ends up in
                    // the catch block.
                    JSONObject jb = new JSONObject(result).getJSONObject("data");
                    comment2 = new Gson().fromJson(jb.toString(), new TypeToken<Comment2>() {
                    }.getType());
                    fid = comment2.getArticle_id();
                    // Only page 1 resets the reply target and draft: a load-more page keeps them.
                    if (page == 1) {
                        pingid = comment2.getId();
                        userid = comment2.getUser_id();
                        editDetail.setHint("我也说一句");
                        editDetail.setText("");
                    }
                    txtNum.setText("评论" + comment2.getLevel().getTotal());
                    GlideUtils.loadImageView(Comment2Activity.this, "https://server.example" + comment2.getImage(), R.mipmap.icon_default_user, image);
                    txtName.setText(comment2.getNickname());
                    // create_time is in seconds, so multiplying by 1000 gives the milliseconds
                    // that TimeUtils.format takes. For example, 1500 becomes 1500000.
                    txtTime.setText(TimeUtils.format(Long.parseLong(comment2.getCreate_time()) * 1000));
                    txtZanNum.setText(comment2.getLike() + "");
                    // Status "0" shows the not-liked icon, and any other value shows the liked
                    // one.
                    if (comment2.getStatus().equals("0")) {
                        imgZan.setImageResource(R.mipmap.ic_zan1);
                    } else {
                        imgZan.setImageResource(R.mipmap.ic_zan2);
                    }
                    tvContent.setText(comment2.getContent());
//                    设置评论列表
                    lists.addAll(comment2.getLevel().getData());
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // Only an empty page marks the list as finished and stops load-more. A page
                    // shorter than the limit leaves load-more on.
                    if (comment2.getLevel().getData().size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure goes down the error path, so the page number and the
                    // load-more state are rolled back.
                    onTransformError(new ErrorBean());
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    Comment2Activity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /*评论回复*/
    public void criticAdd2(String fid, String content, String pingid, String userid) {
        // The reply is sent with article_id from fid, content, reply_id from userid and critic_id
        // from pingid.
        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", fid);
        map.put("content", content);
        map.put("reply_id", userid);
        map.put("critic_id", pingid);
        OkgoUtils.postToken("https://server.example/api/home/criticAdd", map, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("评论成功");
                // On success the list is emptied and page 1 is reloaded, which also resets the
                // reply target and clears the draft.
                lists.clear();
                page = 1;
                criticTwo(page);
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /*点赞取消*/
    public void CriticLike(String critic_id, final int position) {
        // Toggles the like on the reply at position. The same endpoint serves both like and
        // unlike, so the local state is flipped from its current value.
        HashMap<String, String> map = new HashMap<>();
        map.put("critic_id", critic_id);
        OkgoUtils.postToken("https://server.example/api/home/CriticLike", map, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                // For example, status "1" with like 5 becomes status "0" with like 4, and status
                // "0" with like 5 becomes "1" with 6.
                if (lists.get(position).getStatus().equals("1")) {
                    showMessage("取消点赞");
                    lists.get(position).setStatus("0");
                    lists.get(position).setLike(lists.get(position).getLike() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage("点赞成功");
                    lists.get(position).setStatus("1");
                    lists.get(position).setLike(lists.get(position).getLike() + 1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /*点赞取消*/
    public void CriticLikeff(String critic_id) {
        // Toggles the like on the top comment in the same way, updating comment2 and the header
        // count and icon directly.
        HashMap<String, String> map = new HashMap<>();
        map.put("critic_id", critic_id);
        OkgoUtils.postToken("https://server.example/api/home/CriticLike", map, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                if (comment2.getStatus().equals("1")) {
                    showMessage("取消点赞");
                    comment2.setStatus("0");
                    comment2.setLike(comment2.getLike() - 1);
                    txtZanNum.setText(comment2.getLike() + "");
                    imgZan.setImageResource(R.mipmap.ic_zan1);
                } else {
                    showMessage("点赞成功");
                    comment2.setStatus("1");
                    comment2.setLike(comment2.getLike() + 1);
                    txtZanNum.setText(comment2.getLike() + "");
                    imgZan.setImageResource(R.mipmap.ic_zan2);
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /*删除评论*/
    public void criticDelete(String critic_id) {
        // Deletes a reply by its critic id, then reloads the list from page 1, as after a new
        // reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("critic_id", critic_id);
        OkgoUtils.postToken("https://server.example/api/home/criticDelete", map, new MyStringCallback() {

            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("删除成功");
                lists.clear();
                page = 1;
                criticTwo(page);

            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    //    评论列表
    public class PinglunAdapter extends BaseQuickAdapter<Comment2.LevelBean.DataBean, BaseViewHolder> {
        /**
         * Rows use the adapter_pinglun layout and share the activity's lists.
         */
        public PinglunAdapter(@Nullable List<Comment2.LevelBean.DataBean> data) {
            super(R.layout.adapter_pinglun, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Comment2.LevelBean.DataBean item) {
            // Binds one reply row: avatar, name, time, like count and icon, and the content, with
            // an addressee prefix when one is needed.
            RoundImageView iv_user_head = helper.getView(R.id.image);
            GlideUtils.loadImageView(mContext, "https://server.example" + item.getImage(), R.mipmap.icon_default_user, iv_user_head);
            helper.setText(R.id.txt_name, item.getNickname());
            helper.setText(R.id.txt_time, TimeUtils.format(Long.parseLong(item.getCreate_time()) * 1000));
            helper.setText(R.id.txt_zan_num, item.getLike() + "");
            if (item.getStatus().equals("0")) {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan1);
            } else {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan2);
            }
            // comment2 is set before any rows are added. A reply to the top comment's author shows
            // plain text, and a reply to anyone else reads like "@nick: text".
            if (item.getReply_id().equals(comment2.getUser_id())) {
                helper.setText(R.id.tv_content, item.getContent());
            } else {
                helper.setText(R.id.tv_content, "@" + item.getC_nickname() + ": " + item.getContent());
            }

            // Registers the child views whose clicks reach the activity's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.image);
            helper.addOnClickListener(R.id.txt_name);
            helper.addOnClickListener(R.id.tv_content);
            helper.addOnClickListener(R.id.txt_zan_num);
            helper.addOnClickListener(R.id.img_zan);
            if (!"".equals(getUserToken())) {
                if (UserInfo.getUser().getId().equals(item.getId())) {

                }
            }
        }
    }
}
