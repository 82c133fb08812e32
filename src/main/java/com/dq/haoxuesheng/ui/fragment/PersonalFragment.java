/*
 * Shows the signed-in user's profile summary and sends taps on its rows to other screens.
 * onCreateView binds the views, registers with EventBus and, when a token is stored, calls
 * getUserDate. getUserDate posts a request, caches the parsed User in UserInfo and fills the
 * labels. Main-thread events either trigger that fetch again or, on logout, clear the token and
 * cached user and restore the placeholder labels. The logout button only posts that logout event,
 * so the reset itself happens in the event handler, and onDestroyView undoes both the binding and
 * the registration.
 */
package com.dq.haoxuesheng.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseFragment;
import com.dq.haoxuesheng.base.MyBaseWebViewActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.User;
import com.dq.haoxuesheng.ui.activity.classify.ShanEActivity;
import com.dq.haoxuesheng.ui.activity.home.ListActivity;
import com.dq.haoxuesheng.ui.activity.person.AboutActivity;
import com.dq.haoxuesheng.ui.activity.person.FeedbackActivity;
import com.dq.haoxuesheng.ui.activity.person.MyCommentActivity;
import com.dq.haoxuesheng.ui.activity.person.MyContributeActivity;
import com.dq.haoxuesheng.ui.activity.person.MyLianActivity;
import com.dq.haoxuesheng.ui.activity.person.MyZanActivity;
import com.dq.haoxuesheng.ui.activity.person.UserInfoActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.GlideUtils;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment {
    /**
     * Holds the binding made in onCreateView. onDestroyView calls unbind on it, which nulls every
     * bound view field.
     */
    Unbinder unbinder;
    /**
     * Shared by most click cases and overwritten on each tap; nothing reads it after
     * startActivity.
     */
    private Intent intent;
    @BindView(R.id.img_heard)
    RoundImageView imgHeard;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.linMeTop)
    LinearLayout linMeTop;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    @BindView(R.id.shoucang_num)
    TextView shoucangNum;
    @BindView(R.id.ll_shoucang)
    LinearLayout llShoucang;
    @BindView(R.id.jifen_sum)
    TextView jifenSum;
    @BindView(R.id.ll_jifen)
    LinearLayout llJifen;
    @BindView(R.id.tv_yaoqing)
    TextView tvYaoqing;
    @BindView(R.id.ll_yaoqing)
    LinearLayout llYaoqing;
    @BindView(R.id.tougao_sum)
    TextView tougaoSum;
    @BindView(R.id.ll_tougao)
    LinearLayout llTougao;
    @BindView(R.id.ll_fankui)
    LinearLayout llFankui;
    @BindView(R.id.guanyu)
    LinearLayout guanyu;
    @BindView(R.id.line01)
    LinearLayout line01;
    @BindView(R.id.line02)
    LinearLayout line02;
    @BindView(R.id.line03)
    LinearLayout line03;
    @BindView(R.id.line04)
    LinearLayout line04;
    @BindView(R.id.btn)
    Button btn;

    public PersonalFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so the fragment's state comes only from preferences, UserInfo and
     * network replies.
     */
    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the saved child-fragment entry to null before super.onCreate reads the bundle, so
        // no child fragments are restored from it.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_personal, container, false);
        // Binding must come before getUserDate and event delivery, since both write to the bound
        // views.
        unbinder= ButterKnife.bind(this,view);
        // EventBus throws when an object registers twice, so the check keeps a repeated
        // onCreateView from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // An empty stored token means signed out; then the layout keeps its default texts and no
        // request is made.
        if(!MyPreferenceManager.getString("token", "").equals("")){
            getUserDate();
        }
        return view;
    }


    /**
     * Runs on the main thread whatever thread posted the event, so it can touch views directly. It
     * receives events only between register in onCreateView and unregister in onDestroyView, while
     * the views are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        switch (event.getType()) {
            case DataCode.GETUSER:
                getUserDate();
                break;
            // Posted by the logout dialog. The stored token becomes empty, which is the same test
            // onCreateView uses to skip fetching, and the labels go back to their placeholder
            // texts.
            case DataCode.FINISH:
                MyPreferenceManager.commitString("token","");
                UserInfo.delectUserInfo();

                // getResources needs the fragment attached, which holds while the subscription is
                // active.
                imgHeard.setImageDrawable(getResources().getDrawable(R.mipmap.icon_default_user));
                tvNick.setText("请登录");
                tvSignature.setText("宝宝还没想到合适的个性签名");
                tvGrade.setText("年级");
                shoucangNum.setText("0");
                jifenSum.setText("0");

                tvYaoqing.setText("0");
                tougaoSum.setText("0");
                break;
        }
    }
    @Override
    public void refreshData() {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering right after unbind means no event reaches the handler once the fields are
        // null. Both calls run on the main thread, so no main-thread event can be delivered
        // between them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.img_heard, R.id.tv_nick, R.id.tv_signature, R.id.tv_edit, R.id.ll_grade, R.id.ll_shoucang, R.id.ll_jifen, R.id.ll_yaoqing, R.id.ll_tougao, R.id.ll_fankui, R.id.guanyu, R.id.line01, R.id.line02, R.id.line03, R.id.line04, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // All five profile-area views share one path. After isLogin passes, a missing cached
            // user triggers getUserDate and the tap is consumed, so UserInfoActivity opens only on
            // a tap after the data has loaded.
            case R.id.img_heard:
            case R.id.tv_nick:
            case R.id.tv_signature:
            case R.id.tv_edit:
            case R.id.ll_grade:
                if (isLogin()){
                    if(UserInfo.getUser() == null){
                        getUserDate();
                        return;
                    }
                    intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_shoucang:
                if (isLogin()){
                    // A local intent shadows the field here. The extra "type" is the string "2",
                    // while line01 sends the int 2, so each receiving screen must read the
                    // matching type.
                    Intent intent = new Intent(getActivity(), ListActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
                break;
            case R.id.ll_jifen:
                break;
            case R.id.ll_yaoqing:
                if (isLogin()) {
                    // The page address is built from the cached user's id, so this check keeps
                    // getId from being called on a null user.
                    if(UserInfo.getUser() == null){
                        getUserDate();
                        return;
                    }
                    MyBaseWebViewActivity.StartWebView(getActivity(), "免费抽奖", "https://portal.example/index/Prize/award?id=" + UserInfo.getUser().getId());
                }
                break;
            case R.id.ll_tougao:
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyContributeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_fankui:
                if (isLogin()) {
                    intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.guanyu:
                // The only destination that opens without a login check.
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.line01:
                if (isLogin()) {
                    intent = new Intent(getActivity(), ShanEActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.line02:
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyCommentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.line03:
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyZanActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.line04:
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyLianActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn:
                // Choosing yes posts a FINISH event instead of clearing state here, so every
                // registered subscriber, this fragment included, handles logout the same way. The
                // no button has no listener and just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("是否退出登录？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EventBus.getDefault().post(new MyEvent(DataCode.FINISH,""));
                            }
                        })
                        .setNegativeButton("否", null)

                        .create().show();
                break;
        }
    }


    /**
     * Fetches the profile, then caches and shows it. It is called at view creation, on GETUSER
     * events and from taps that find no cached user.
     */
    public void getUserDate(){
        OkgoUtils.postNot("https://backend.example/api/basic/getUserDate", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // getJSONObject throws JSONException when the reply has no object under
                    // "data", so such a reply leaves both the cache and the labels unchanged.
                    JSONObject data=object.getJSONObject("data");
                    User user=new Gson().fromJson(data.toString(),new TypeToken<User>(){}.getType());
                    // Caching comes before the view check, so the user is stored even when the
                    // fragment's view is already destroyed.
                    UserInfo.setUser(user);
                    // The reply may arrive after the view is gone.
                    if (imgHeard == null) {
                        return;
                    }

                    // The image path from the reply is appended to the host, with the default user
                    // icon passed as the fallback image.
                    GlideUtils.loadImageView(getActivity(), "https://backend.example"+user.getImage(), R.mipmap.icon_default_user, imgHeard);
                    tvNick.setText(user.getNickname());
                    // An empty or missing signature or grade keeps the current text instead of
                    // blanking the label.
                    if(!TextUtils.isEmpty(user.getSignature())){
                        tvSignature.setText(user.getSignature());
                    }
                    if(!TextUtils.isEmpty(user.getGrade())){
                        tvGrade.setText(user.getGrade());
                    }
                    // Unlike signature and grade, these counts are set without an empty check, so
                    // whatever the server sends replaces the current text.
                    shoucangNum.setText(user.getCollect());

                    jifenSum.setText(user.getIntegral());

                    tvYaoqing.setText(user.getInvite());
                    tougaoSum.setText(user.getArticle_collect());

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }

            // A failed request does nothing here, so the screen keeps whatever it showed before.
            @Override
            public void onTransformError(ErrorBean errorBean) {

            }
        });
    }
}
