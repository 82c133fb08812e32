/*
 * Shows one forum post above its paged list of comments, and lets the user comment, reply to a
 * comment, like, and delete. A header view inflated in initView holds the post itself and sits
 * above the comment rows of the outer adapter; each row nests a second list of that comment's
 * replies. getcontent is the single loader: each successful response rewrites the header from the
 * returned detail and appends that page's comments to lists, which the outer adapter displays.
 * Refresh, sending a comment, deleting a comment and an incoming MyEvent all clear lists, reset
 * page to 1 and call getcontent again, while likes are flipped locally without a reload. pingType,
 * pingid and userid are set by the comment buttons and decide whether the next send is a plain
 * comment or a reply.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dq.haoxuesheng.entity.ShanEDetail;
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
 * Implements OnClickListener for the send button and the header's post actions, and
 * BGANinePhotoLayout.Delegate so taps on the post's photo grid open the preview screen.
 */
public class ShanEDetailPingLunActivity extends BaseActivity implements View.OnClickListener, BGANinePhotoLayout.Delegate {

    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.edit_detail)
    EditText editDetail;
    /**
     * Outer adapter over lists; it also carries the post header and the load-more row.
     */
    private JiaoLiuDetailPingLunAdapter adapter;


    /**
     * Header widgets are looked up by hand from head rather than bound by ButterKnife, because
     * they live in the separately inflated header layout. getcontent fills them.
     */
    TextView tvContent;
    BGANinePhotoLayout mCurrentClickNpl;
    RoundImageView image;
    TextView txtName;
    TextView txtTime;
    TextView txtZanNum;
    TextView txtPingNum;
    ImageView imgZan;
    ImageView imgPingLun;
    ImageView img_delete;
    private View head;

    /**
     * The adapter holds this same list instance, so clear or addAll followed by
     * notifyDataSetChanged is how the screen is updated.
     */
    private List<ShanEDetail.LevelBeanX.DataBean> lists = new ArrayList<>();
    /**
     * Post id from the launching intent. It is sent as the post id to the list, comment, like and
     * delete requests, and passed as "fid" to the reply screen.
     */
    private String id;
    /**
     * Last page requested, starting at 1. Load-more raises it and a failed load lowers it back.
     */
    private int page = 1;
    /**
     * Stays null until the first getcontent succeeds, which is why the header like button checks
     * it first.
     */
    private ShanEDetail detail;
    private int pingType = 1;//1是评论动态  2是回复
    /**
     * Id of the comment being replied to; userid below holds that comment's author. Both are read
     * only when pingType is 2.
     */
    private String pingid;
    private String userid;
    private InputMethodManager mInputManager;

    @Override
    public void initView() {
        // Binding must run before any @BindView field below is used.
        ButterKnife.bind(this);

        // The isRegistered guard stops a second register call from throwing if initView runs
        // again. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setTvTitle("学习交流");
        setIvBack();
        hintKeyBoard();

        // Read before the first getcontent at the end of this method, since every request sends
        // it.
        id = getIntent().getStringExtra("id");
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After Config.refresh ms the list is emptied and page 1 is fetched again. The
                // spinner is stopped as soon as the request is sent, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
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
        // Vertical layout for the top-level comment list.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new JiaoLiuDetailPingLunAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);

        // Inflated with no parent because the adapter's header container becomes its parent once
        // addHeaderView is called.
        head = LayoutInflater.from(this).inflate(R.layout.layout_shane_detail_pinglun_top, null);
        tvContent = head.findViewById(R.id.tv_content);
        mCurrentClickNpl = head.findViewById(R.id.npl_item_moment_photos);
        txtName = head.findViewById(R.id.txt_name);
        txtTime = head.findViewById(R.id.txt_time);
        txtZanNum = head.findViewById(R.id.txt_zan_num);
        txtPingNum = head.findViewById(R.id.txt_ping_num);
        image = head.findViewById(R.id.image);
        imgZan = head.findViewById(R.id.img_zan);
        imgPingLun = head.findViewById(R.id.img_pinglun);
        img_delete = head.findViewById(R.id.img_delete);

        // These header ids match ids inside each comment row. Header taps reach onClick and act on
        // the post, while row taps reach the OnItemChildClickListener and act on a comment.
        imgPingLun.setOnClickListener(this);
        txtPingNum.setOnClickListener(this);
        imgZan.setOnClickListener(this);
        txtZanNum.setOnClickListener(this);
        img_delete.setOnClickListener(this);

        adapter.addHeaderView(head);
        // Turns off nested scrolling so the list does not pass its scroll on to an enclosing
        // scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);

        // Load-more raises page and then fetches it. For example, with pages 1 and 2 shown,
        // scrolling to the end requests page 3 after the Config.refresh delay.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = page + 1;
                        getcontent(page);
                    }
                }, Config.refresh);
            }
        }, recycler);

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is allowed only while the first attached child's top edge is at
                // or below the list's top. A pull made while that child is partly scrolled off
                // does not reload.
                int topRowVerticalPosition = 0;
                if (null != recyclerView && recyclerView.getChildCount() != 0) {
                    topRowVerticalPosition = recyclerView.getChildAt(0).getTop();
                }
                if (topRowVerticalPosition < 0) {
                    swipeRefresh.setEnabled(false);
                } else {
                    swipeRefresh.setEnabled(true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // position is used as an index into lists, the data shown under the header, so each action
        // below works on the comment of the tapped row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_pinglun:
                    case R.id.txt_ping_num:
                        editDetail.setText("");
                        // Replying clears the text, shows the target's nickname as the hint and
                        // records which comment and author the next send answers.
                        editDetail.setHint("@" + lists.get(position).getNickname());
                        pingType = 2;
                        pingid = lists.get(position).getId();
                        userid = lists.get(position).getUser_id();

                        //获取InputMethodManager实例
                        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        //显示输入法
                        mInputManager.showSoftInput(editDetail, 0);
                        break;
                    case R.id.img_zan:
                    case R.id.txt_zan_num:

                        // Like and delete go ahead only when isLogin() returns true. The progress
                        // bar is hidden again in the request callbacks.
                        if (isLogin()) {
                            showProgressBar();
                            CriticLike(lists.get(position).getId(), position);
                        }
                        break;
                    case R.id.img_delete:

                        if (isLogin()) {
                            // Asks for confirmation first. The row is looked up again from lists
                            // only when the positive button is pressed.
                            new AlertDialog.Builder(ShanEDetailPingLunActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("是否删除该评论？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showProgressBar();
                                            criticDelete(lists.get(position).getId());
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        }
                        break;
                }
            }
        });

        // First load of page 1. Its result fills both the header and the first comments.
        showProgressBar();
        page = 1;
        getcontent(page);
    }


    /**
     * Delivered on the main thread, so the list and adapter can be touched directly. Only events
     * of type JIAOLIUPINGLUNX trigger the full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        if (event.getType() == DataCode.JIAOLIUPINGLUNX) {
            lists.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            getcontent(page);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_jiaoliu_detail_pinglun;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Header delete removes the whole post through themeDelete, after confirmation and
            // only when logged in.
            case R.id.img_delete:
                if (isLogin()) {
                    new AlertDialog.Builder(ShanEDetailPingLunActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("是否删除该动态？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgressBar();
                                    themeDelete(id);
                                }
                            }).setNegativeButton("否", null).create().show();
                }
                break;
            case R.id.txt_send:
                // The text is trimmed first, so input made only of spaces counts as empty. That
                // check comes before the login check, so an empty send always shows the prompt.
                if (Validation.StrisNull(editDetail.getText().toString().trim())) {
                    showMessage("请输入评论内容");
                } else {
                    if (!isLogin()) return;
                    showProgressBar();
                    // pingType 1 posts a comment on the post itself; any other value posts a reply
                    // using the saved pingid and userid.
                    if (pingType == 1) {
                        criticAdd(id, editDetail.getText().toString().trim());

                    } else {
                        criticAdd2(id, editDetail.getText().toString().trim(), pingid, userid);
                    }
                    // Reset as soon as the request is sent, not when it finishes, so even a failed
                    // reply returns the box to plain-comment mode with the text cleared.
                    pingType = 1;
                    editDetail.setHint("我也说一句");
                    editDetail.setText("");
                }
                break;
            case R.id.txt_zan_num:
            case R.id.img_zan:
                // detail must be loaded, because CriticLikeff's callback reads and changes it.
                if (detail != null && isLogin()) {
                    showProgressBar();
                    CriticLikeff(id);
                }
                break;
            case R.id.img_pinglun:
            case R.id.txt_ping_num:
                // Switches back to commenting on the post, dropping any reply target chosen
                // earlier from a row.
                pingType = 1;
                editDetail.setText("");
                editDetail.setHint("我也说一句");
                //获取InputMethodManager实例
                mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //显示输入法
                mInputManager.showSoftInput(editDetail, 0);

                break;
        }
    }

    /**
     * Fetches one page of the post's comments together with the post detail. The parameter page
     * shadows the field, so the callbacks below read the value that was requested.
     */
    public void getcontent(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("limit", Config.limit);
        map.put("page", page + "");
        // Posts id, limit and page as form fields through OkgoUtils.postToken, with
        // MyStringCallback receiving the result.
        OkgoUtils.postToken("https://app.school.example/api/forum/CriticList", map, new MyStringCallback() {


            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject object = jsonObject.getJSONObject("data");

                    // The "data" object is mapped as a whole onto ShanEDetail. The post fields
                    // fill the header, and getLevel().getData() holds this page's comments.
                    detail = new Gson().fromJson(object.toString(), new TypeToken<ShanEDetail>() {
                    }.getType());

                    tvContent.setText(detail.getContent());

                    // Image paths in the response are relative and get the server base prefixed.
                    // icon_default_user is the placeholder.
                    GlideUtils.loadImageView(ShanEDetailPingLunActivity.this, ("https://app.school.example" + detail.getImg()), R.mipmap.icon_default_user, image);
                    txtName.setText(detail.getNickname());
                    // create_time is in seconds and TimeUtils.format gets milliseconds. For
                    // example, "1700000000" becomes 1700000000000.
                    txtTime.setText(TimeUtils.format(Long.parseLong(detail.getCreate_time()) * 1000));
                    // Only "0" shows the not-liked icon; any other value shows the liked one.
                    if (detail.getZan().equals("0")) {
                        imgZan.setImageResource(R.mipmap.ic_zan1);
                    } else {
                        imgZan.setImageResource(R.mipmap.ic_zan2);
                    }
                    txtZanNum.setText(detail.getLike() + "");
                    txtPingNum.setText(detail.getCount() + "");

                    // The activity handles photo taps through onClickNinePhotoItem.
                    mCurrentClickNpl.setDelegate(ShanEDetailPingLunActivity.this);

                    // Builds absolute URLs from each relative path in detail.getImage(), in their
                    // original order.
                    ArrayList<String> ninePhotoList = new ArrayList<>();
                    for (int i = 0; i < detail.getImage().size(); i++) {
                        ninePhotoList.add("https://app.school.example" + detail.getImage().get(i));
                    }
                    mCurrentClickNpl.setData(ninePhotoList);

                    // Appends rather than replaces. Callers that want a fresh list clear lists and
                    // reset page before calling.
                    lists.addAll(detail.getLevel().getData());
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // An empty page marks the end, so the adapter stops asking for more.
                    if (detail.getLevel().getData().size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response goes through the same error path, so page is rolled
                    // back and load-more shows its failed state.
                    onTransformError(new ErrorBean());
                }

            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // For example, if loading page 3 fails, the field is set back to 2, and the
                    // next load-more raises it to 3 again. A failed page 1 is left unchanged.
                    ShanEDetailPingLunActivity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Converts dp to pixels with the display density. At density 2.0, 16 dp gives 32, with the
     * fraction cut off by the int cast.
     */
    public int dp2px(Context ctx, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, ctx.getResources().getDisplayMetrics());
    }

    /**
     * Sets text with the first line indented by dp (turned into pixels) and no indent on later
     * lines. The span covers the whole string.
     */
    public void SJ(Context context, TextView view, String text, int dp) {
        SpannableString span = new SpannableString(text);
        LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(dp2px(context, dp), 0);
        span.setSpan(what, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(span);
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * saveImgDir(null) passes no save directory to the preview screen.
     */
    private void photoPreviewWrapper() {
        BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                .saveImgDir(null);

        // A single photo is previewed alone. With several photos, the whole list opens at the
        // tapped index.
        if (mCurrentClickNpl.getItemCount() == 1) {
            // 预览单张图片
            builder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
        } else if (mCurrentClickNpl.getItemCount() > 1) {
            // 预览多张图片
            builder.previewPhotos(mCurrentClickNpl.getData()) // 当前预览的图片路径集合
                    .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览图片的索引
        }
        startActivity(builder.build());
    }

    /**
     * Posts a top-level comment on the post. It sends no critic_id or reply_id, and that is what
     * makes it a plain comment rather than a reply.
     */
    public void criticAdd(String forum_id, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("forum_id", forum_id);
        map.put("content", content);

        OkgoUtils.postToken("https://app.school.example/api/forum/criticAdd", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                showMessage("评论成功");
                // A new comment changes the list from page 1, so the list is reloaded from the
                // start instead of inserting the comment locally.
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getcontent(page);
                // Tells EventBus subscribers with a JIAOLIUX event that this post's data has
                // changed.
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUX, ""));
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /**
     * Same endpoint as criticAdd, plus critic_id (the comment being answered, from pingid) and
     * reply_id (its author, from userid).
     */
    public void criticAdd2(String forum_id, String content, String critic_id, String reply_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("forum_id", forum_id);
        map.put("content", content);
        map.put("reply_id", reply_id);
        map.put("critic_id", critic_id);

        OkgoUtils.postToken("https://app.school.example/api/forum/criticAdd", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                showMessage("评论成功");
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getcontent(page);
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUX, ""));

            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /**
     * Toggles the like on one comment. The server reply body is not read; the local state is
     * flipped on success.
     */
    public void CriticLike(String id, final int position) {
        // The tapped row itself: a reload before the reply may have put another row at this
        // position, or none.
        final ShanEDetail.LevelBeanX.DataBean item = lists.get(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        OkgoUtils.postToken("https://app.school.example/api/forum/forumCriticZan", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                // The state is flipped from the value held before the request. For example, zan
                // "1" with like 5 becomes "0" with 4, and any other zan value counts as not liked.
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
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /**
     * Toggles the like on the post shown in the header, updating detail and the header views
     * directly instead of reloading.
     */
    public void CriticLikeff(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        OkgoUtils.postToken("https://app.school.example/api/forum/forumZan", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                // Flipped from the local value as in CriticLike: "1" unlikes and decrements,
                // anything else likes and increments.
                if (detail.getZan().equals("1")) {
                    showMessage("取消点赞");
                    detail.setZan("0");
                    detail.setLike(detail.getLike() - 1);
                    txtZanNum.setText(detail.getLike() + "");
                    imgZan.setImageResource(R.mipmap.ic_zan1);
                } else {
                    showMessage("点赞成功");
                    detail.setZan("1");
                    detail.setLike(detail.getLike() + 1);
                    txtZanNum.setText(detail.getLike() + "");
                    imgZan.setImageResource(R.mipmap.ic_zan2);
                }

                // Posted after both outcomes so subscribers on other screens can refresh the
                // post's like state.
                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUX, ""));
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /**
     * Deletes one comment, then reloads from page 1 so the rows and positions match the server
     * again.
     */
    public void criticDelete(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        OkgoUtils.postToken("https://app.school.example/api/forum/forumCriticDelete", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                showMessage("删除成功");
                lists.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getcontent(page);

                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUX, ""));
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();

            }
        });
    }

    /**
     * Deletes the whole post. On success the activity closes through finishActivity and then
     * announces the change with a JIAOLIUX event.
     */
    public void themeDelete(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        OkgoUtils.postToken("https://app.school.example/api/forum/forumDelete", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                showMessage("删除成功");
                finishActivity();

                EventBus.getDefault().post(new MyEvent(DataCode.JIAOLIUX, ""));
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();

            }
        });
    }

    /**
     * Inner class so its click handlers can reach the activity's id and startActivity. It binds
     * each comment row from lists.
     */
    public class JiaoLiuDetailPingLunAdapter extends BaseQuickAdapter<ShanEDetail.LevelBeanX.DataBean, BaseViewHolder> {

        public JiaoLiuDetailPingLunAdapter(@Nullable List<ShanEDetail.LevelBeanX.DataBean> data) {
            super(R.layout.adapter_jiaoliu, data);
        }


        @Override
        protected void convert(@NonNull final BaseViewHolder helper, final ShanEDetail.LevelBeanX.DataBean item) {
            RoundImageView roundImageView = helper.getView(R.id.image);
            // Avatar path is relative like the others and uses the default user icon as
            // placeholder.
            GlideUtils.loadImageView(mContext, "https://app.school.example" + item.getImage(), R.mipmap.icon_default_user, roundImageView);

            helper.setText(R.id.txt_name, item.getNickname());
            // create_time is converted from seconds to milliseconds, as in the header.
            helper.setText(R.id.txt_time, TimeUtils.format(Long.parseLong(item.getCreate_time()) * 1000));
            helper.setText(R.id.txt_zan_num, item.getLike() + "");
            if (item.getZan().equals("0")) {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan1);
            } else {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan2);
            }

            // The delete icon shows only when Validation.StrNotNull accepts the stored token and
            // the logged-in user's id equals the comment author's id; in every other case it is
            // hidden.
            if (Validation.StrNotNull(MyPreferenceManager.getString("token", ""))) {
                if (UserInfo.getUser().getId().equals(item.getUser_id())) {
                    helper.setGone(R.id.img_delete, true);
                } else {
                    helper.setGone(R.id.img_delete, false);
                }
            } else {
                helper.setGone(R.id.img_delete, false);
            }


            // The reply count shown next to the reply icon comes from getCritic_sum.
            helper.setText(R.id.txt_ping_num, item.getCritic_sum() + "");
            helper.setText(R.id.tv_content, item.getContent());
            // Registers these child views so their taps reach the activity's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.txt_zan_num, R.id.img_zan, R.id.img_delete, R.id.img_pinglun, R.id.txt_ping_num);

            // The nested reply list gets a new layout manager and adapter on every bind, so a
            // recycled row never shows another comment's replies.
            RecyclerView recycler = helper.getView(R.id.recycler2);
            final List<ShanEDetail.LevelBeanX.DataBean.LevelBean> list = item.getLevel();
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(manager);
            JiaoLiuDetailPingLun2Adapter myAdapter = new JiaoLiuDetailPingLun2Adapter(list);
            recycler.setAdapter(myAdapter);
            recycler.setNestedScrollingEnabled(false);
            recycler.setHasFixedSize(true);
            recycler.setFocusable(false);

            // The "more" footer is added only when the comment has replies. It opens
            // ShanEComment2Activity for this comment, with the post id as "fid".
            if (list.size() > 0) {
                View footer = LayoutInflater.from(mContext).inflate(R.layout.layout_more2, null);
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShanEComment2Activity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("fid", id);
                        startActivity(intent);
                    }
                });
                myAdapter.addFooterView(footer);
            }
            // Tapping any reply opens the same full reply screen as the footer, not a reply to
            // that single reply.
            myAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(ShanEDetailPingLunActivity.this, ShanEComment2Activity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("fid", id);
                    startActivity(intent);
                }
            });
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the short reply rows nested under each comment, showing only the name and the text.
     */
    public class JiaoLiuDetailPingLun2Adapter extends BaseQuickAdapter<ShanEDetail.LevelBeanX.DataBean.LevelBean, BaseViewHolder> {

        public JiaoLiuDetailPingLun2Adapter(@Nullable List<ShanEDetail.LevelBeanX.DataBean.LevelBean> data) {
            super(R.layout.adapter_comment_jiaoliu, data);
        }


        @Override
        protected void convert(@NonNull BaseViewHolder helper, ShanEDetail.LevelBeanX.DataBean.LevelBean bean) {
            // The name gets a full-width colon so it reads as a prefix to the reply text.
            helper.setText(R.id.txt_name, bean.getNickname() + "：");
            helper.setText(R.id.commentTv, bean.getContent());
        }
    }
}
