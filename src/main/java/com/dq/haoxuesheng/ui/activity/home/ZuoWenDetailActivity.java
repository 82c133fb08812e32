/*
 * Shows one essay, looked up by the "id" extra of the launching Intent, either as plain text or as
 * HTML in a web view, and offers like, collect, comment and report actions on it. initView sets up
 * the web view and starts getcontent, whose reply fills the shared `detail` object that the click
 * handlers and later callbacks read and change in place. Comments live in a bottom popup whose
 * adapter pages through critic; the add, reply, delete and like calls share `lists` and `page`
 * with it and either reload or patch that list. Reporting first fetches the categories, then opens
 * a dialog of them, and a banner ad is loaded into a container when Config.AD is set and destroyed
 * with the activity.
 */
package com.dq.haoxuesheng.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.app.TTAdManagerHolder;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.Comment;
import com.dq.haoxuesheng.entity.Jubao;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.ZuoWenDetail;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.GlideUtils;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.RoundImageView;
import com.dq.haoxuesheng.utils.TimeUtils;
import com.dq.haoxuesheng.utils.Validation;
import com.dq.haoxuesheng.widget.AdvancedWebView;
import com.dq.haoxuesheng.widget.SpannableClickable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is spread through the class: the bound views come first, and the popup, paging and ad
 * fields are declared after the adapters.
 */
public class ZuoWenDetailActivity extends BaseActivity {

    @BindView(R.id.linear)
    LinearLayout linear;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_zuo_wen_detail;
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type1)
    TextView tvType1;
    @BindView(R.id.tv_type2)
    TextView tvType2;
    @BindView(R.id.tv_type3)
    TextView tvType3;
    @BindView(R.id.tv_type4)
    TextView tvType4;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Web view that holds the essay when its type is anything other than "1"; otherwise it is
     * hidden and tvContent is used.
     */
    @BindView(R.id.webview)
    AdvancedWebView twv_test;
    @BindView(R.id.img_pinglun)
    ImageView imgPinglun;
    @BindView(R.id.txt_ping_num)
    TextView txtPingNum;
    @BindView(R.id.txt_pinglun)
    TextView txtPinglun;
    @BindView(R.id.img_zan)
    ImageView imgZan;
    @BindView(R.id.txt_zan)
    TextView txtZan;
    @BindView(R.id.img_shou)
    ImageView imgShou;
    @BindView(R.id.img_fen)
    ImageView imgFen;

    /**
     * Article id from the Intent. It is sent as "id" or "article_id" in every request and as "fid"
     * to Comment2Activity, and it may be null when the extra is absent.
     */
    private String id;
    /**
     * Stays null until getcontent parses a reply; onViewClicked returns while it is null, and the
     * like, collect and comment callbacks update its counters in place.
     */
    private ZuoWenDetail detail;
    @BindView(R.id.img_jubao)
    ImageView imgJubao;
    /**
     * Kept in a field so the report dialog's item-click handler can dismiss the dialog after it
     * sends a report.
     */
    TDialog td;

    @Override
    public void initView() {
        // Must run before any bound field is used; every view access below relies on it.
        ButterKnife.bind(this);
        setTvTitle("作文详情");
        setIvBack();

        // AdvancedWebView settings: geolocation off, mixed http/https content allowed, first- and
        // third-party cookies on.
        twv_test.setGeolocationEnabled(false);
        twv_test.setMixedContentAllowed(true);
        twv_test.setCookiesEnabled(true);
        twv_test.setThirdPartyCookiesEnabled(true);
        // Adds this header, with an empty value, to the header set the view uses for its requests.
        twv_test.addHttpHeader("X-Requested-With", "");

        twv_test.setWebViewClient(new WebViewClient() {

            // After a load error the view stops loading, so the rest of the page is not fetched.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler means content behind a certificate error does not load.
                handler.cancel();
            }

            // These overrides only defer to the base WebViewClient behaviour.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
        twv_test.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100% the progress bar shown before getcontent is hidden; getcontent's
                // callback hides it too, and whichever runs first clears it.
                if (newProgress == 100) {
                    Log.i("NW", "加载完成");
                    hideProgressBar();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants the asking origin (true) without keeping the grant (false), so the prompt
                // can come back for a later page.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // Transparent background, with the background drawable's alpha also set to 0, so the
        // layout behind shows through the HTML.
        twv_test.setBackgroundColor(Color.TRANSPARENT);
        twv_test.getBackground().setAlpha(0);

        // The id is taken as-is, without a null check, and passed to the request.
        id = getIntent().getStringExtra("id");
        showProgressBar();
        getcontent(id);
    }

    @Override
    public void initData() {
        // initTTSDKConfig has to run first, because loadExpressAd uses the mTTAdNative it creates.
        initTTSDKConfig();
        if (Config.AD) {
            // Asks for a banner 640 dp wide and passes 0 as the height.
            loadExpressAd("YOUR_AD_CODE_ID", 640, 0);
        }
    }

    /**
     * Like, collect and report go through isLogin first, while opening the comment popup needs no
     * login; img_fen is bound here but matches no case.
     */
    @OnClick({R.id.txt_pinglun, R.id.img_pinglun, R.id.txt_ping_num, R.id.img_zan, R.id.img_shou, R.id.img_fen, R.id.img_jubao})
    public void onViewClicked(View view) {
        if (detail == null) {
            return; // nothing is loaded before the first reply
        }
        switch (view.getId()) {
            case R.id.img_shou:
                if (isLogin()) {
                    articleCollect(id);
                }
                break;
            case R.id.img_pinglun:
            case R.id.txt_ping_num:
            case R.id.txt_pinglun:
                // The popup header starts from the count in detail, and the first critic reply
                // then replaces it with the server's count.
                showPopupcomment(detail.getCritic());
                break;
            case R.id.img_zan:
                if (isLogin()) {
                    articleLike(id);
                }
                break;
            case R.id.img_jubao:
                if (isLogin()) {
                    reportCategory();
                }
                break;
        }
    }

    /**
     * 文章详情
     * @param id
     */
    public void getcontent(String id) {
        // Posts the article id with the token. The reply's "data" object is parsed by Gson into
        // ZuoWenDetail, and its fields then fill the header, the body, the tags and the
        // like/collect icons.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkgoUtils.postToken("https://app.example/api/home/content", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                // Hidden before parsing, so the spinner also goes away when a JSONException is
                // thrown.
                hideProgressBar();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    detail = new Gson().fromJson(dataObject.toString(), new TypeToken<ZuoWenDetail>() {
                    }.getType());
                    tvTitle.setText(detail.getTitle());
                    // Type "1" shows the content as plain text and hides the web view, and any
                    // other value loads it as HTML. Only in the text branch does status "0" hide
                    // `linear`.
                    if (detail.getType().equals("1")) {
                        tvContent.setVisibility(View.VISIBLE);
                        twv_test.setVisibility(View.GONE);
                        tvContent.setText(detail.getContent());
                        if (detail.getStatus().equals("0")) {
                            linear.setVisibility(View.GONE);
                        }
                    } else {
                        tvContent.setVisibility(View.GONE);
                        twv_test.setVisibility(View.VISIBLE);
                        // The appended script runs once the HTML is parsed and sets every img to
                        // 100% width and auto height, so pictures scale to the view width and keep
                        // their aspect ratio.
                        String html = detail.getContent() +
                                "<script type=\"text/javascript\">" +
                                "var imgs = document.getElementsByTagName('img');" +
                                "for(var i = 0; i<imgs.length; i++){" +
                                "imgs[i].style.width = '100%';" +
                                "imgs[i].style.height = 'auto';" +
                                "}" +
                                "</script>";
                        // Every literal "&amp;zoom=640w" is removed before loading. With a null
                        // base URL the content loads as about:blank, so relative links have no
                        // site to resolve against.
                        twv_test.loadDataWithBaseURL(null, html.replace("&amp;zoom=640w", ""), "text/html",
                                "utf-8", null);
                    }
                    // Each tag view is made visible only when its value passes
                    // Validation.StrNotNull; otherwise it keeps its layout visibility. The word
                    // count gets a "字" suffix, so "800" shows as "800字".
                    if (Validation.StrNotNull(detail.getYears())) {
                        tvType1.setVisibility(View.VISIBLE);
                        tvType1.setText(detail.getYears());
                    }
                    if (Validation.StrNotNull(detail.getCategory())) {
                        tvType2.setVisibility(View.VISIBLE);
                        tvType2.setText(detail.getCategory());
                    }
                    if (Validation.StrNotNull(detail.getNc())) {
                        tvType3.setVisibility(View.VISIBLE);
                        tvType3.setText(detail.getNc() + "字");
                    }
                    if (Validation.StrNotNull(detail.getAuthor())) {
                        tvType4.setVisibility(View.VISIBLE);
                        tvType4.setText(detail.getAuthor());
                    }
                    // The comment-count badge appears only for a count above zero; at zero it
                    // keeps its layout visibility.
                    if (detail.getCritic() > 0) {
                        txtPingNum.setVisibility(View.VISIBLE);
                        txtPingNum.setText(detail.getCritic() + "");
                    }
                    // Is_zan "0" shows ic_zan1 and any other value shows ic_zan2; is_collect
                    // selects ic_shou1 or ic_shou2 by the same rule.
                    if (detail.getIs_zan().equals("0")) {
                        imgZan.setImageResource(R.mipmap.ic_zan1);
                    } else {
                        imgZan.setImageResource(R.mipmap.ic_zan2);
                    }
                    txtZan.setText(detail.getLike() + "");
                    if (detail.getIs_collect().equals("0")) {
                        imgShou.setImageResource(R.mipmap.ic_shou1);
                    } else {
                        imgShou.setImageResource(R.mipmap.ic_shou2);
                    }
                } catch (JSONException e) {
                    // On malformed JSON only a stack trace is printed, the screen keeps whatever
                    // was set before the failure, and detail stays null if parsing never reached
                    // Gson.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }


    /**
     * Converts dp to pixels with the display metrics, and the int cast drops the fraction: at
     * density 1.5, 15 dp gives 22.5 and returns 22.
     */
    public int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Maps chars one by one: 12288 becomes 32 (a space), and each value from 65281 to 65374 moves
     * down by 65248 onto 33 to 126, so 65313 becomes 65 ('A'). Other chars are left as they are,
     * and a null input throws.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Sets a LeadingMarginSpan over the whole text with the first line indented by dp (turned into
     * pixels) and later lines by 0, so SJ(ctx, tv, s, 28) indents only the opening line by 28 dp.
     */
    public void SJ(Context context, TextView textView, String text, int dp) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new LeadingMarginSpan.Standard(dp2px(context, dp), 0), 0, ss.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss);
    }

    /**
     * 点赞
     * @param id
     */
    public void articleLike(String id) {
        // The reply body is ignored; which way the like flips is decided from the local is_zan, so
        // the screen assumes the server toggled as well.
        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", id);
        OkgoUtils.postToken("https://app.example/api/home/articleLike", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                // Worked case: is_zan "1" with like 10 becomes "0" with 9 and the outline icon;
                // "0" with 10 becomes "1" with 11 and the filled icon.
                if (detail.getIs_zan().equals("1")) {
                    showMessage("取消点赞");
                    detail.setIs_zan("0");
                    detail.setLike(detail.getLike() - 1);
                    txtZan.setText(detail.getLike() + "");
                    imgZan.setImageResource(R.mipmap.ic_zan1);
                } else {
                    showMessage("点赞成功");
                    detail.setIs_zan("1");
                    detail.setLike(detail.getLike() + 1);
                    txtZan.setText(detail.getLike() + "");
                    imgZan.setImageResource(R.mipmap.ic_zan2);
                }
                // The new like count goes back to the caller as the "zan" extra with RESULT_OK.
                // Each toggle replaces the result, so the last one counts when the activity
                // finishes.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("zan", detail.getLike());
                setResult(RESULT_OK, resultIntent);
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }

    /**
     * 收藏
     * @param id
     */
    public void articleCollect(String id) {
        // Toggles the collected state the same way as articleLike: the direction comes from the
        // local is_collect, and the reply body is not read.
        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", id);
        OkgoUtils.postToken("https://app.example/api/home/articleCollect", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                if (detail.getIs_collect().equals("1")) {
                    showMessage("取消收藏");
                    detail.setIs_collect("0");
                    imgShou.setImageResource(R.mipmap.ic_shou1);
                } else {
                    showMessage("收藏成功");
                    detail.setIs_collect("1");
                    imgShou.setImageResource(R.mipmap.ic_shou2);
                }
                // After each toggle a GETUSER event with an empty payload is posted on the default
                // EventBus, so other screens subscribed to it hear about the change.
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER, ""));
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }

    /**
     * 评论
     * @param page
     */

    public void critic(final int page) {
        // Loads one page of comments and appends it to `lists`. Callers that want a fresh list
        // clear `lists` and set page to 1 first, as showPopupcomment, the add calls and
        // criticDelete do. `page` is final so the error callback can roll it back.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("limit", Config.limit);
        map.put("page", page + "");
        OkgoUtils.postToken("https://app.example/api/home/critic", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // The server count overwrites the popup header, detail and the badge,
                    // correcting any local +1 made by criticAdd or criticAdd2.
                    int count = dataObject.getInt("count");
                    txt_num.setText("评论" + count);
                    detail.setCritic(count);
                    txtPingNum.setText(count + "");
                    JSONObject levelObject = dataObject.getJSONObject("level");
                    // Comments are read from data.level.data, and Gson maps each one, with its
                    // nested replies, into Comment.
                    JSONArray jsonArray = levelObject.getJSONArray("data");
                    List<Comment> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Comment>>() {
                    }.getType());
                    lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // Only an empty page ends load-more, so after the last full page one more
                    // request is made and returns nothing before the adapter stops asking.
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is sent through the error path, so the page rollback and
                    // loadMoreFail happen for it too.
                    onTransformError(new ErrorBean());
                }
            }

            @Override
            public void onTransformError(ErrorBean e) {
                // A failed page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    // Undoes the increment made in onLoadMoreRequested, so a retry asks for the
                    // same page; for page 1 there is nothing to undo.
                    ZuoWenDetailActivity.this.page = page - 1;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Assigned in showPopupcomment, and the popup's dismiss, close and submit handlers rely on
     * that assignment.
     */
    private InputMethodManager mInputManager;

    /**
     * Header view inside the popup. It is null until the popup is first shown, and critic,
     * criticAdd and criticAdd2 write to it.
     */
    private TextView txt_num;
    private LinearLayout rl_input_container;
    private PinglunAdapter adapter;
    private JubaoAdapter jubaoAdapter;

    /**
     * popupView is inflated once and reused, but its child views are looked up again and a new
     * PinglunAdapter is made on each opening over the same `lists`, which replaces the earlier
     * listeners.
     */
    @SuppressLint("WrongConstant")
    private void showPopupcomment(int count) {
        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.complaint_pinglun, null);
        }

        txt_num = popupView.findViewById(R.id.txt_num);
        txt_num.setText("评论" + count);
        img_delete = popupView.findViewById(R.id.img_delete);
        inputComment = popupView.findViewById(R.id.edit_detail);
        btn_submit = popupView.findViewById(R.id.txt_send);
        rl_input_container = popupView.findViewById(R.id.dianji);
        recycler = popupView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        adapter = new PinglunAdapter(lists);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits Config.refresh ms, then moves to the next page and requests it; critic
                // steps page back if that request fails.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        critic(page);
                    }
                }, Config.refresh);
            }
        }, recycler);
        // pingType 1 means a new top-level comment and 2 a reply to pingid/userid; each opening
        // starts in mode 1.
        pingType = 1;
        inputComment.setHint("我也说一句");
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, final int position) {

                switch (view.getId()) {
                    case R.id.tv_content:
                    case R.id.image:
                    case R.id.txt_name:
                        // On a comment whose user_id matches the logged-in user (a token must be
                        // present) the tap offers deletion; on anyone else's it switches to reply
                        // mode, shows "@nickname" as the hint and keeps that comment's id and
                        // author id for submit.
                        if (Validation.StrNotNull(getUserToken()) && UserInfo.getUser().getId().equals(lists.get(position).getUser_id())) {
                            new AlertDialog.Builder(ZuoWenDetailActivity.this).setTitle("温馨提示").setMessage("是否删除评论？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            criticDelete(lists.get(position).getId());
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        } else {
                            inputComment.setText("");
                            inputComment.setHint("@" + lists.get(position).getNickname());
                            pingType = 2;
                            pingid = lists.get(position).getId();
                            userid = lists.get(position).getUser_id();
                            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            mInputManager.showSoftInput(inputComment, 0);
                        }
                        break;
                    case R.id.txt_zan_num:
                    case R.id.img_zan:
                        if (isLogin()) {
                            // The position is captured at tap time and used in CriticLike's
                            // callback to find the comment to update.
                            CriticLike(lists.get(position).getId(), position);
                        }
                        break;
                }
            }
        });
        // Each opening throws away the previously loaded comments and loads page 1 again.
        lists.clear();
        page = 1;
        critic(page);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard 200 ms later, which is after showAtLocation below has run in this
        // same pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(inputComment, 0);
            }
        }, 200);
        // Created once with a match-parent width and wrap-content height and reused afterwards,
        // because popupView is the same view each time.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the popup dismisses it. The listener returns false, so the event still
        // gets its normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is anchored to the bottom of the screen.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // Each way of closing the popup, including outside touches, hides the keyboard through
        // this listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onDismiss() {
                mInputManager.hideSoftInputFromWindow(inputComment.getWindowToken(), 0); // 强制隐藏键盘

            }
        });
        // Tapping the container area hides the keyboard and closes the popup, the same as the
        // delete image below.
        rl_input_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInputManager.hideSoftInputFromWindow(inputComment.getWindowToken(), 0); // 强制隐藏键盘
                popupWindow.dismiss();
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInputManager.hideSoftInputFromWindow(inputComment.getWindowToken(), 0); // 强制隐藏键盘
                popupWindow.dismiss();
            }
        });
        // Blank text (after trimming) only shows a prompt. The keyboard is hidden before the login
        // check, and pingType chooses a new comment or a reply to the stored pingid/userid.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Validation.StrisNull(inputComment.getText().toString().trim())) {
                    showMessage("请输入评论内容");
                    return;
                }
                mInputManager.hideSoftInputFromWindow(inputComment.getWindowToken(), 0); // 强制隐藏键盘
                if (!isLogin()) {
                    return;
                }
                showProgressBar();
                if (pingType == 1) {
                    criticAdd(id, inputComment.getText().toString().trim());
                } else {
                    criticAdd2(id, inputComment.getText().toString().trim(), pingid, userid);
                }
                // Back to new-comment mode with an empty input straight away, without waiting for
                // the request result.
                pingType = 1;
                inputComment.setHint("我也说一句");
                inputComment.setText("");
            }
        });
    }

    /**
     * 生成带颜色的可点击文字
     * @param content
     * @param name
     */
    @NonNull
    private SpannableString setClickableSpan(String content, String name) {
        // Colours the whole content #5395FF with a ClickableSpan whose onClick has no body;
        // Pinglun2Adapter uses it for reply nicknames, and the second argument is not read.
        SpannableString spanStr = new SpannableString(content);
        ClickableSpan clickableSpan = new SpannableClickable(Color.parseColor("#5395FF")) {
            @Override
            public void onClick(View widget) {
            }
        };
        spanStr.setSpan(clickableSpan, 0, spanStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * 评论
     * @param id
     * @param content
     */
    public void criticAdd(String id, String content) {
        // Sends a top-level comment. On success the count goes up locally (5 becomes 6) and page 1
        // is reloaded; the count in the critic reply then replaces that local value.
        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", id);
        map.put("content", content);
        OkgoUtils.postToken("https://app.example/api/home/criticAdd", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                showMessage("评论成功");
                detail.setCritic(detail.getCritic() + 1);
                txt_num.setText("评论" + detail.getCritic());
                txtPingNum.setText(detail.getCritic() + "");
                lists.clear();
                page = 1;
                critic(page);
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }

    /**
     * 回复
     * @param id
     * @param content
     */
    public void criticAdd2(String id, String content, String critic_id, String reply_id) {
        // Same endpoint as criticAdd, plus critic_id (the comment being answered) and reply_id
        // (that comment's author id) taken from the reply-mode fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", id);
        map.put("content", content);
        map.put("reply_id", reply_id);
        map.put("critic_id", critic_id);
        OkgoUtils.postToken("https://app.example/api/home/criticAdd", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                showMessage("评论成功");
                detail.setCritic(detail.getCritic() + 1);
                txt_num.setText("评论" + detail.getCritic());
                txtPingNum.setText(detail.getCritic() + "");
                lists.clear();
                page = 1;
                critic(page);
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }

    /**
     * 点赞
     * @param critic_id
     * @param pos
     */
    public void CriticLike(String critic_id, final int pos) {
        // The reply body is ignored. The comment at pos flips by its local status: "1" with 3
        // likes becomes "0" with 2, "0" with 3 becomes "1" with 4, and then the whole list
        // redraws.
        HashMap<String, String> map = new HashMap<>();
        map.put("critic_id", critic_id);
        OkgoUtils.postToken("https://app.example/api/home/CriticLike", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                if (lists.get(pos).getStatus().equals("1")) {
                    showMessage("取消点赞");
                    lists.get(pos).setStatus("0");
                    lists.get(pos).setLike(lists.get(pos).getLike() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage("点赞成功");
                    lists.get(pos).setStatus("1");
                    lists.get(pos).setLike(lists.get(pos).getLike() + 1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }

    /**
     * 删除评论
     * @param critic_id
     */
    public void criticDelete(String critic_id) {
        // After a delete, page 1 is reloaded from scratch. No local decrement is made, because the
        // critic reply brings the new count.
        HashMap<String, String> map = new HashMap<>();
        map.put("critic_id", critic_id);
        OkgoUtils.postToken("https://app.example/api/home/criticDelete", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                showMessage("删除成功");
                lists.clear();
                page = 1;
                critic(page);
            }

            @Override
            public void onTransformError(ErrorBean e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Sent without a token. The "data" array replaces `jubaos` and the dialog opens; on a parse or
     * request failure nothing is shown.
     */
    public void reportCategory() {
        OkgoUtils.postNot("https://app.example/api/home/reportCategory", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<Jubao> jubaoList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Jubao>>() {
                    }.getType());
                    jubaos.clear();
                    jubaos.addAll(jubaoList);
                    showMyDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean e) {
            }
        });
    }


    /**
     * The id parameter, not the field, goes out as article_id with the chosen category_id. Only
     * success gives feedback.
     */
    public void report(String id, String category_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", id);
        map.put("category_id", category_id);
        OkgoUtils.postToken("https://app.example/api/home/report", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                showMessage("我们已经收到你的举报");
            }

            @Override
            public void onTransformError(ErrorBean e) {
            }
        });
    }

    /**
     * A new dialog is built on every call: 90% of screen width, centred, 0.6 dim, closable by an
     * outside tap. It shows the categories in a three-column grid, and an item tap sends the
     * report and closes the dialog.
     */
    public void showMyDialog() {
        td = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.tdialog_jubao)
                .setScreenWidthAspect(this, 0.9f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setDialogAnimationRes(R.style.translate_dialog)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        RecyclerView recycler_dialog = viewHolder.getView(R.id.recycler_dialog);
                        // GridLayoutManager extends LinearLayoutManager, so the vertical
                        // orientation set next applies to the grid.
                        LinearLayoutManager layoutManager = new GridLayoutManager(ZuoWenDetailActivity.this, 3);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recycler_dialog.setLayoutManager(layoutManager);
                        jubaoAdapter = new JubaoAdapter(jubaos);
                        recycler_dialog.setAdapter(jubaoAdapter);
                        recycler_dialog.setNestedScrollingEnabled(false);
                        recycler_dialog.setHasFixedSize(true);
                        recycler_dialog.setFocusable(false);
                        jubaoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                                report(id, jubaos.get(position).getId());
                                td.dismiss();
                            }
                        });
                    }
                })
                .addOnClickListener(R.id.img_quxiao)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.img_quxiao:
                                tDialog.dismiss();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Binds one comment row. Taps on the avatar, name, text, like count and like icon are
     * registered as child clicks and handled in showPopupcomment, and the row's replies go into a
     * nested list.
     */
    public class PinglunAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

        public PinglunAdapter(@Nullable List<Comment> data) {
            super(R.layout.adapter_pinglun, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final Comment item) {
            RoundImageView image = helper.getView(R.id.image);
            // The avatar path is appended to the fixed host, and the default user icon is used
            // while loading or on failure.
            GlideUtils.loadImageView(mContext, "https://app.example" + item.getImage(), R.mipmap.icon_default_user, image);
            helper.setText(R.id.txt_name, item.getNickname());
            // Create_time is read as seconds and multiplied by 1000 for TimeUtils, so "60" becomes
            // 60000 ms; a non-numeric value throws NumberFormatException.
            helper.setText(R.id.txt_time, TimeUtils.format(Long.parseLong(item.getCreate_time()) * 1000));
            helper.setText(R.id.txt_zan_num, item.getLike() + "");
            if (item.getStatus().equals("0")) {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan1);
            } else {
                helper.setImageResource(R.id.img_zan, R.mipmap.ic_zan2);
            }
            helper.setText(R.id.tv_content, item.getContent());
            helper.addOnClickListener(R.id.image);
            helper.addOnClickListener(R.id.txt_name);
            helper.addOnClickListener(R.id.tv_content);
            helper.addOnClickListener(R.id.txt_zan_num);
            helper.addOnClickListener(R.id.img_zan);

            List<Comment.LevelBean> replies = item.getLevel();
            RecyclerView recyclerView = helper.getView(R.id.recycler2);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // A new reply adapter is made on every bind, so a recycled row never keeps the replies
            // of the comment it held before.
            final Pinglun2Adapter adapter = new Pinglun2Adapter(replies);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            // The "more" footer is added only when there is at least one reply. It hides the
            // keyboard, opens Comment2Activity with the comment id as "id" and the article id as
            // "fid", then dismisses the popup.
            if (replies.size() > 0) {
                View footView = LayoutInflater.from(ZuoWenDetailActivity.this).inflate(R.layout.layout_more, null);
                footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintKeyBoard();
                        Intent intent = new Intent(ZuoWenDetailActivity.this, Comment2Activity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("fid", id);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                });
                adapter.addFooterView(footView);
            }

            // Tapping any reply opens the same thread screen as the footer, for the parent
            // comment.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    hintKeyBoard();
                    Intent intent = new Intent(ZuoWenDetailActivity.this, Comment2Activity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("fid", id);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each reply is drawn as "nickname: content", with the nickname in the coloured span from
     * setClickableSpan.
     */
    public class Pinglun2Adapter extends BaseQuickAdapter<Comment.LevelBean, BaseViewHolder> {
        public Pinglun2Adapter(@Nullable List<Comment.LevelBean> data) {
            super(R.layout.adapter_comment, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Comment.LevelBean item) {

            TextView commentTv = helper.getView(R.id.commentTv);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableString spanString = setClickableSpan(item.getNickname(), "1");
            builder.append(spanString);
            builder.append(": ");
            builder.append(item.getContent());

            commentTv.setText(builder);
        }
    }

    /**
     * Each report category row shows only its title; the click is handled in showMyDialog.
     */
    public class JubaoAdapter extends BaseQuickAdapter<Jubao, BaseViewHolder> {
        public JubaoAdapter(@Nullable List<Jubao> data) {
            super(R.layout.adapter_jubao, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Jubao item) {
            helper.setText(R.id.text, item.getTitle());
        }
    }



    private TTAdNative mTTAdNative;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before render so the render success and failure logs can show the elapsed
     * milliseconds.
     */
    private long startTime = 0;
    /**
     * Turns true on the first download-progress callback and stays true.
     */
    private boolean mHasShowDownloadActive = false;
    private EditText inputComment;
    private ImageView img_delete;
    private TextView btn_submit;
    private RecyclerView recycler;
    /**
     * Inflated on the first showPopupcomment call and reused from then on.
     */
    private View popupView = null;
    private PopupWindow popupWindow;
    /**
     * Shared by the comment adapter and by the paging, add, delete and like calls; it is cleared
     * before each reload of page 1.
     */
    private List<Comment> lists = new ArrayList<>();
    /**
     * Page is the last comment page requested, and pingType is 1 for a new comment or 2 for a
     * reply.
     */
    private int page = 1, pingType = 1;
    /**
     * Comment id and author id of the comment being answered, set when another user's comment is
     * tapped and read only when pingType is 2.
     */
    private String pingid, userid;
    private List<Jubao> jubaos = new ArrayList<>();
    private TTAdDislike mTTAdDislike;

    /**
     * 初始化头条广告sdk
     */
    private void initTTSDKConfig() {
        // Builds the ad loader from the shared TTAdManagerHolder instance for this activity.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    /**
     * 加载Banner广告
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // The container is emptied before loading, so a banner from an earlier load is removed.
        mExpressContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("sddq", "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container empty, and when several ads arrive
                // only the first is used.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // Render works asynchronously; the view is added to the container only in
                // onRenderSuccess.
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("sddq", "展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.i("sddq", "渲染成功");
                // The container holds at most the one rendered ad view.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing any dislike option removes the banner.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });

        //可选，下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // This listener is attached only to download-type ads; all other ads return just above.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loaded ad, if there was one, is destroyed together with the activity.
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

}
