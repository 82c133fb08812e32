/*
 * Builds a feedback form. The user picks one category from a grid loaded from the server, types
 * content and a contact, and may attach one gallery image. initView sets up a three-column grid,
 * and its adapter and item-click listener share the jubaos list and category_id; it then loads the
 * categories. The image is picked through a permission request, PhotoUtils.openPic and
 * onActivityResult, which stores it in file. Submit sends the form with feedback, or with
 * feedback2 as a file upload when an image was chosen.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.Jubao;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.FileUtils;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.PermissionTool;
import com.dq.haoxuesheng.utils.PhotoFromPhotoAlbum;
import com.dq.haoxuesheng.utils.PhotoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity{

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.edit_con)
    EditText editCon;
    @BindView(R.id.img_con)
    ImageView imgCon;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn)
    Button btn;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_feedback;
    }

    /**
     * Backs the adapter. feedbackCategory replaces its contents in place, so the adapter keeps
     * pointing at this same list.
     */
    private List<Jubao>jubaos=new ArrayList<>();
    private FeedAdapter adapter;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("用户反馈");
        setIvBack();
        GridLayoutManager manager=new GridLayoutManager(this,3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter=new FeedAdapter(jubaos);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection. Every item is cleared first, then only the tapped one
                // is marked and its id becomes category_id, so convert draws exactly one
                // highlighted cell. For example, tapping the second of three items sets
                // category_id to that item's id and redraws all three.
                for(Jubao jubao:jubaos)
                {
                    jubao.setSelect(false);
                }
                category_id=jubaos.get(position).getId();
                jubaos.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        feedbackCategory();
    }

    @Override
    public void initData() {

    }
    /**
     * Stays empty until a category is tapped, and submit refuses to send while it is empty.
     */
    private String category_id="";
    @OnClick({R.id.img_con, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_con:
                //打开图册
            andPermissiom2();
                break;
            case R.id.btn:
                // The checks run in order (category, then content, then contact) and stop at the
                // first one that fails. They test trimmed text, while the untrimmed text is what
                // gets sent.
                if(category_id.equals(""))
                {
                    showMessage("请选择问题类别");

                }
                else if(editCon.getText().toString().trim().equals(""))
                {
                    showMessage("请输入反馈内容");
                }
                else if(editPhone.getText().toString().trim().equals(""))
                {
                    showMessage("请输入联系方式");
                }
                else
                {
                    // Without a chosen image a plain form post is used. With one, the file is sent
                    // as a part named "image".
                    if(file==null)
                    {
                        feedback(category_id,editCon.getText().toString(),editPhone.getText().toString());
                    }
                    else
                    {
                        feedback2(category_id,editCon.getText().toString(),file,editPhone.getText().toString());
                    }
                    showProgressBar();
                }
                break;
        }
    }

    /**
     * 先向系统去申请权限
     */
    private void andPermissiom2(){
        // Requests the camera permission and both storage permissions together. Once they are
        // granted, the gallery opens with CODE_GALLERY_REQUEST so the result returns to
        // onActivityResult.
        PermissionTool.requestPermission(this, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                PhotoUtils.openPic(FeedbackActivity.this,CODE_GALLERY_REQUEST);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                showMessage("无法获取权限");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "需要获得权限才能正常运行，是否设置权限？";
            }
        },Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Stays null until an image is picked, and submit checks it to choose between feedback and
     * feedback2. A later pick replaces it.
     */
    private File file=null;

    private static final int CODE_GALLERY_REQUEST = 0xa0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so any earlier file and preview stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // Without an SD card no file is stored, and only a message is shown.
                    if (FileUtils.isSdcardExist())
                    {
                        // The URI is turned into a file path for upload. Glide loads the same URI
                        // into the preview and shows ic_image while loading or on error.
                        file=new File(PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData()));

                        Glide.with(this)
                                .load(data.getData())
                                .apply(new RequestOptions().placeholder(R.mipmap.ic_image).error(R.mipmap.ic_image)).into(imgCon);
                    } else {
                        showMessage("设备没有SD卡");
                    }

                    break;

            }
        }
    }

    /**
     * Draws each category as a text cell. A click on that text view is reported through the
     * item-child listener set in initView.
     */
    public class FeedAdapter extends BaseQuickAdapter<Jubao,BaseViewHolder>
    {

        public FeedAdapter(@Nullable List<Jubao> data) {
            super(R.layout.adapter_jubao, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Jubao item) {
                helper.setText(R.id.text,item.getTitle());
                helper.addOnClickListener(R.id.text);
                // The selected item gets the primary colour and a blue outline; the others get
                // grey text and the plain outline.
                if(item.getSelect())
                {
                    helper.setTextColor(R.id.text,getResources().getColor(R.color.colorPrimary));
                    helper.setBackgroundRes(R.id.text,R.drawable.bg_stroke_blue);
                }
                else {
                    helper.setTextColor(R.id.text, Color.parseColor("#cccccc"));
                    helper.setBackgroundRes(R.id.text, R.drawable.bg_stroke);
                }
        }
    }

    //反馈的类别
    public void feedbackCategory()
    {
        // Loads the categories without a token and reads the reply's "data" array into Jubao
        // objects with Gson. A JSON error is only logged and a request error is ignored; in both
        // cases the list keeps its previous contents, which are empty on first load.
        OkgoUtils.postNot("https://app.example/api/basic/feedbackCategory", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {

                try {
                    JSONArray array=new JSONObject(result).getJSONArray("data");
                    Gson gson=new Gson();
                    List<Jubao>datas=gson.fromJson(array.toString(),new TypeToken<List<Jubao>>(){}.getType());
                    // Clears and refills the list rather than replacing it, because the adapter
                    // holds this same list object.
                    jubaos.clear();
                    jubaos.addAll(datas);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {

            }
        });
    }

    //反馈
    public void feedback(String id,String con,String phone)
    {
        // Sends category_id, content and contact as a token request. On success it hides the
        // progress bar, shows a message and closes the screen; on error it only hides the progress
        // bar.
        HashMap<String,String>map=new HashMap<>();
        map.put("category_id",id);
        map.put("content",con);
        map.put("contact",phone);
        OkgoUtils.postToken("https://app.example/api/basic/feedback", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("我们已经收到你的反馈");
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    //上传文件
    public void feedback2(String id,String con,File file,String phone)
    {
        HashMap<String,String>map=new HashMap<>();
        map.put("category_id",id);
        map.put("content",con);
        map.put("contact",phone);
        // Sends the same fields as feedback, plus the image file under the "image" part.
        OkgoUtils.postFile("https://app.example/api/basic/feedback", map, "image", file, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("我们已经收到你的反馈");
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }
}
