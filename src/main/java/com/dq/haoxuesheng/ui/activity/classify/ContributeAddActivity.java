/*
 * Lets a logged-in user submit a piece with a title, a body and two categories. Tapping the
 * category label fetches the category groups once into lists, then shows a dialog where each
 * group's options sit in a three-column grid. A tap in a type "1" group sets id1/title1, a tap in
 * a type "2" group sets id2/title2, and the tapped option is highlighted. The submit button in the
 * title bar validates the fields and posts them through articleAdd; on success it posts an
 * EventBus event and closes with RESULT_OK. Two text watchers keep live character counts.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.Search;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.widget.LinedEditText;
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
 * 发布投稿
 */
public class ContributeAddActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit_value)
    EditText editValue;
    @BindView(R.id.zishu_num)
    TextView zishuNum;
    @BindView(R.id.add_diary_et_content)
    LinedEditText addDiaryEtContent;
    @BindView(R.id.txt_num)
    TextView txtNum;

    private SearchAdapter mAdapter;
    /**
     * id1 and title1 come from the type "1" group, id2 and title2 from type "2"; empty strings
     * mean nothing chosen yet, and articleAdd sends id1 as grade_id and id2 as category_id.
     */
    private String id1 = "", id2 = "";
    private String title1 = "", title2 = "";
    /**
     * Holds the latest dialog built by showMyDialog; the click callbacks use their own tDialog
     * argument instead.
     */
    TDialog td;
    /**
     * Filled once by the first category reply and reused by every later dialog, so the istt
     * highlight flags and the choices survive closing and reopening.
     */
    private List<Search> lists = new ArrayList<>();


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("投稿");
        getTvRight().setText("提交");
        getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: login, both categories, a
                // title of at least 1 character, a body of at least 10; e.g. a 9-character body is
                // refused with the 10-character message.
                if (!isLogin()) return;
                if (id1.equals("") || id2.equals("")) {
                    showMessage("请选择分类");
                    return;
                }
                if (editValue.getText().toString().length() < 1) {
                    showMessage("请输入标题");
                    return;
                }
                if (addDiaryEtContent.getText().toString().length() < 10) {
                    showMessage("请输入最少10个字");
                    return;
                }
                articleAdd(editValue.getText().toString(), addDiaryEtContent.getText().toString());

            }
        });


        editValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, so its length is the total count, e.g. 5 characters
                // show "5/20"; the 20 is only displayed here, not enforced by this code.
                int number = s.length();
                zishuNum.setText(number + "/20");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addDiaryEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shown as the count followed by 字, e.g. "128字"; the same length is sent later as
                // zishu.
                int number = s.length();
                txtNum.setText(number + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    @Override
    public void initData() {

    }


    @Override
    public int setCotentLayout() {
        return R.layout.activity_contribute_add;
    }

    @OnClick(R.id.txt_title)
    public void onViewClicked() {
        // Fetches categories on first use; while a request is still running, another tap starts a
        // second fetch, whose reply is then dropped.
        if (lists.size() == 0) {
            articleCategory();
        } else {
            showMyDialog();
        }

    }

    public void showMyDialog() {
        // Each call builds a new dialog and a new SearchAdapter, but both wrap the same lists, so
        // earlier selections reappear highlighted.
        td = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.tdialog_tougao)//dialog布局
                .setScreenWidthAspect(this, 0.9f)//屏幕宽高比例
                .setGravity(Gravity.CENTER)//设置dialog的位置居中
                .setDimAmount(0.6f)//设置弹窗背景阴影透明程度
                .setCancelableOutside(true)//点击dialog外是否消失
                .setDialogAnimationRes(R.style.translate_dialog)//设置弹窗动画
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        RecyclerView recyclerView = viewHolder.getView(R.id.recycler_dialog);
                        mAdapter = new SearchAdapter(lists);
                        //设置布局管理器
                        recyclerView.setLayoutManager(new LinearLayoutManager(ContributeAddActivity.this));
                        //加载适配器
                        recyclerView.setAdapter(mAdapter);
                    }
                })
                .addOnClickListener(R.id.img_quxiao, R.id.txt_queding)//添加id监听，可设置多个
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.img_quxiao:
                                // Cancel only closes the dialog: choices already made stay in
                                // id1/id2, because a selection is stored when tapped, not on
                                // confirm.
                                tDialog.dismiss();
                                break;
                            case R.id.txt_queding:


                                if (id1.equals("") || id2.equals("")) {
                                    showMessage("请选择分类");

                                } else {
                                    // Confirm only updates the label, joining the two titles, e.g.
                                    // "A" and "B" give "AB".
                                    txtTitle.setText(title1 + title2);
                                    tDialog.dismiss();
                                }

                                break;

                        }

                    }
                })//单击监听
                .create()
                .show();
    }

    /**
     * 分类列表适配器
     */

    public class SearchAdapter extends BaseQuickAdapter<Search, BaseViewHolder> {

        public SearchAdapter(@Nullable List<Search> data) {
            super(R.layout.item_home, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final Search item) {
            TextView titleText = helper.getView(R.id.info_text);
            RecyclerView recyclerView = helper.getView(R.id.rv_home);
            titleText.setText(item.getTitle());
            // Each group row builds its own child adapter over that group's info list, shown as a
            // three-column grid.
            final SearchChildAdater mChildAdapter = new SearchChildAdater(item.getInfo());
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setAdapter(mChildAdapter);


            mChildAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clearing every flag in this group before setting the tapped one keeps at
                    // most one highlighted option per group; other groups are untouched.
                    for (Search.InfoBean i : item.getInfo()) {
                        i.setIstt(false);
                    }
                    // A group of any other type only changes the highlight and sets no id or
                    // title.
                    if (item.getType().equals("1")) {
                        id1 = item.getInfo().get(position).getId();
                        title1 = item.getInfo().get(position).getTitle();
                    } else if (item.getType().equals("2")) {
                        id2 = item.getInfo().get(position).getId();
                        title2 = item.getInfo().get(position).getTitle();
                    }

                    item.getInfo().get(position).setIstt(true);

                    // Only this group's grid is redrawn, since only its flags changed.
                    mChildAdapter.notifyDataSetChanged();

                }
            });
        }

    }

    public class SearchChildAdater extends BaseQuickAdapter<Search.InfoBean, BaseViewHolder> {

        public SearchChildAdater(@Nullable List<Search.InfoBean> data) {
            super(R.layout.item_home_child, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Search.InfoBean item) {
            TextView textView = helper.getView(R.id.item_text);
            textView.setText(item.getTitle());
            // Registering item_text as a child-click target is what makes the
            // OnItemChildClickListener in SearchAdapter fire for this cell.
            helper.addOnClickListener(R.id.item_text);
            // Selected options are drawn in red and the others in dark grey.
            if (item.getIstt()) {

                textView.setTextColor(Color.rgb(241, 83, 83));
            } else {
                textView.setTextColor(Color.rgb(51, 51, 51));

            }

        }

    }

    /**
     * 获取投稿分类
     */
    public void articleCategory() {
        // Requests the category groups without a token, and Gson parses the reply's data array
        // into List<Search>. A JSONException is only printed and onTransformError does nothing, so
        // either way lists stays empty and the next tap on the label fetches again.
        OkgoUtils.getNotToken("1", "https://api.example/api/learn/articleCategory", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                JSONObject json = null;
                try {

                    json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Search> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<Search>>() {
                    }.getType());
                    // Only the first of overlapping replies fills the list and opens the dialog.
                    if (lists.size() == 0) {
                        lists.addAll(list);

                        showMyDialog();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onTransformError(ErrorBean errorBean) {


            }

        });
    }


    /**
     * 提交投稿
     */
    public void articleAdd(String title, String con) {

        // zishu is the body's char count, e.g. a 12-character body sends "12"; all five values go
        // as string entries of one map.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("grade_id", id1);
        map.put("category_id", id2);
        map.put("title", title);
        map.put("content", con);
        map.put("zishu", String.valueOf(con.length()));
        OkgoUtils.postToken("https://api.example/api/learn/articleAdd", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("发表成功");
                // Posts a GETUSER event, the code DataCode marks as fetching user info, with an
                // empty payload; setResult comes before finishActivity so the result is set before
                // the screen closes.
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER, ""));
                setResult(RESULT_OK);
                finishActivity();

            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // On failure only the progress bar is hidden; the form stays filled, so the user
                // can submit again.
                hideProgressBar();
            }

        });
    }
}
