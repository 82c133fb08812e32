/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, gender, birthday,
 * grade, school region and school name, and opens the password and phone screens. initView fills
 * the views from the cached UserInfo user and restores the picker indices. initData loads the
 * grade and region option trees into index-aligned nested lists, which the two- and three-level
 * pickers read. Each edit goes through a picker, dialog or child activity, then a POST; in its
 * success callback the stored indices or displayed text are updated and a MyEvent with
 * DataCode.GETUSER is posted on EventBus. The avatar change is a chain of camera or gallery, crop,
 * save, Luban compression and multipart upload, linked by the request codes handled in
 * onActivityResult.
 */
package com.dq.haoxuesheng.ui.activity.person;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.Address;
import com.dq.haoxuesheng.entity.Grade;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.entity.MyEvent;
import com.dq.haoxuesheng.entity.User;
import com.dq.haoxuesheng.utils.AESHelper;
import com.dq.haoxuesheng.utils.AppUtils;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.FileUtil;
import com.dq.haoxuesheng.utils.FileUtils;
import com.dq.haoxuesheng.utils.GlideUtils;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.PermissionTool;
import com.dq.haoxuesheng.utils.PhotoUtils;
import com.dq.haoxuesheng.utils.RoundImageView;
import com.dq.haoxuesheng.utils.UrlUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity {

    /**
     * View fields are null until ButterKnife.bind(this) runs in initView, so nothing may touch
     * them before that call.
     */
    @BindView(R.id.edit_user_header)
    RoundImageView editUserHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.tv_qianming)
    TextView tvQianming;
    @BindView(R.id.ll_qianming)
    LinearLayout llQianming;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.birday)
    TextView birday;
    @BindView(R.id.ll_birday)
    LinearLayout llBirday;
    @BindView(R.id.grade_text)
    TextView gradeText;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    @BindView(R.id.school_text)
    TextView schoolText;
    @BindView(R.id.ll_schooladd)
    LinearLayout llSchooladd;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;

    /**
     * Request codes for the three avatar steps (160, 161 and 162 in decimal), kept apart from the
     * 4001 and 4002 codes used for the nickname and signature editors so onActivityResult can tell
     * every result apart.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    /**
     * Crop output size in pixels; with the 1:1 aspect passed to cropImageUri the avatar is always
     * square.
     */
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;

    /**
     * Fixed file names, so each new camera capture or crop overwrites the previous file; fileUri
     * is the camera target and fileCropUri the crop target.
     */
    private File fileUri = new File(UrlUtils.PATH_IMAGES, "photo.jpg");
    private File fileCropUri = new File(UrlUtils.PATH_IMAGES, "crop_photo.jpg");
    /**
     * Kept as fields because the camera and crop results arrive in a later onActivityResult call:
     * imageUri must survive from takePicture to CODE_CAMERA_REQUEST, and cropImageUri from the
     * crop request to CODE_RESULT_REQUEST.
     */
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Current sex code, "1" or "0", read by showSex to mark the current choice; it stays "-1" only
     * until initView copies the user's value.
     */
    private String xingbie="-1";

    /**
     * Shared by the click handler; each branch assigns a fresh Intent before using it.
     */
    Intent intent;

    /**
     * One format is used both to parse the stored birthday and to format the picked date, so the
     * two round-trip; for example, a pick of 5 March 2010 is sent as "2010-03-05".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * endDate keeps the time the activity was created and caps the picker; startDate is moved back
     * to 1 January 1900 in initView; selectedDate is the wheel's opening position.
     */
    Calendar endDate = Calendar.getInstance();//系统当前时间
    Calendar startDate = Calendar.getInstance();
    Calendar selectedDate = Calendar.getInstance();
    /**
     * Parsed birthday; stays null when the user has none or parsing fails, and then the picker
     * opens at selectedDate's existing value.
     */
    private Date birthday;

    /**
     * Two-level grade data: options2Items.get(i) holds the grades of stage options1Items.get(i),
     * so both lists must keep the same length and order. gradea and gradeb are the selected
     * indices, used as the picker's starting position.
     */
    private ArrayList<Grade> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<Grade.GradeBean>> options2Items = new ArrayList<>();
    private int gradea = 0;
    private int gradeb = 0;

    /**
     * Three-level region data aligned by index: options2Address.get(i) lists the cities of
     * province i, and options3Address.get(i).get(j) lists the counties of city j in that province.
     * The picker and the selection callback both depend on this alignment.
     */
    private ArrayList<Address> options1Address = new ArrayList<>();
    private ArrayList<ArrayList<Address.CityBean>> options2Address = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Address.CityBean.CountyBean>>> options3Address = new ArrayList<>();
    private int regiona = 0;
    private int regionb = 0;
    private int regionc = 0;


    /**
     * Path of the saved cropped bitmap, handed to Luban for compression.
     */
    private String urlpath;

    @Override
    public void initView() {
        // Must run first, because every later line in this method writes to a bound view.
        ButterKnife.bind(this);
        setTvTitle("个人资料");
        setIvBack();

        // Reads the user cached in UserInfo; no network request is made here.
        User user = UserInfo.getUser();
        // The server returns a relative image path, so the host is prepended; the default icon
        // shows while loading and on failure.
        GlideUtils.loadImageView(UserInfoActivity.this, "https://app.example" + user.getImage(), R.mipmap.icon_default_user, editUserHeader);
        tvNickname.setText(user.getNickname());
        if (!TextUtils.isEmpty(user.getSignature())) {
            tvQianming.setText(user.getSignature());
        }
        // Only "1" and "0" are mapped to text; any other value leaves the layout's default gender
        // text.
        if (user.getSex().equals("1")) {
            tvGender.setText("男生");
        } else if (user.getSex().equals("0")) {
            tvGender.setText("女生");
        }
        xingbie=user.getSex();
        // An empty birthday leaves both the text and the birthday field untouched; a malformed one
        // is logged and leaves birthday null.
        if (!user.getBirthday().equals("")) {
            birday.setText(user.getBirthday());
            try {
                birthday = sdf.parse(user.getBirthday());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Restores the saved picker indices so the grade picker opens on the user's current grade.
        gradea = user.getGrade_a();
        gradeb = user.getGrade_b();
        if (!TextUtils.isEmpty(user.getGrade())) {
            gradeText.setText(user.getGrade());
        }
        // Same idea for the three region wheels.
        regiona = user.getRegion_a();
        regionb = user.getRegion_b();
        regionc = user.getRegion_c();
        if (!user.getRegion().equals("")) {
            schoolText.setText(user.getRegion());
        }
        if (!user.getSchool().equals("")) {
            tvSchool.setText(user.getSchool());
        }
        tvTel.setText(user.getMobile());

        //设置可选区间
        startDate.set(1900, Calendar.JANUARY, 1);//设置初始时间
    }

    @Override
    public void initData() {
        // One progress bar covers both loads; whichever request returns first hides it, from its
        // success or error callback.
        showProgressBar();
        getgrade();
        getcity();
    }

    /**
     * One handler dispatches every tappable row by view id.
     */
    @OnClick({R.id.edit_user_header, R.id.ll_nickname, R.id.ll_qianming, R.id.ll_gender, R.id.ll_birday, R.id.ll_grade, R.id.ll_password,R.id.ll_phone,R.id.ll_schooladd,R.id.ll_school})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_user_header:
                Dialog();
                break;
            case R.id.ll_nickname:
                // The "type" extra tells the shared editor which field to edit, and the request
                // code picks which extra onActivityResult reads back.
                intent = new Intent(this, EditUserNameActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 4001);
                break;
            case R.id.ll_qianming:
                intent = new Intent(this, EditUserNameActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 4002);
                break;
            case R.id.ll_gender:
                showSex(xingbie);
                break;
            case R.id.ll_birday:
                // Opens the wheel on the stored birthday when there is one.
                if (birthday != null) {
                    selectedDate.setTime(birthday);
                }
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Only sends the request; the text and the birthday field change in
                        // setBirthday's success callback.
                        setBirthday(sdf.format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setTitleText("你的生日")
                        .setContentTextSize(18)//滚轮文字大小
                        .setTitleSize(18)//标题文字大小
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .setLabel("", "", "", "", "", "")
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setDate(selectedDate)
                        .build()
                        .show();
                break;
            case R.id.ll_grade:
                // The grade lists stay empty until getgrade succeeds, so a tap before then, or
                // after a failed load, does nothing.
                if (options1Items.size()<1){
                    return;
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Stage and grade names are joined with no separator; for example, stage
                        // "A" and grade "B" show "AB".
                        String tx = options1Items.get(options1).getName()
                                + options2Items.get(options1).get(options2).getName();

                        gradeText.setText(tx);
                        // Sends the leaf grade id together with both wheel indices; gradea and
                        // gradeb change only when the server accepts.
                        setGrade(options2Items.get(options1).get(options2).getId(),options1,options2);
                    }
                }).setTitleText("你的年级")
                        .setSelectOptions(gradea,gradeb).build();
                // Two lists are passed, so the picker shows two wheels; the third callback index
                // is unused.
                pvOptions.setPicker(options1Items, options2Items);//两级选择器
                pvOptions.show();
                break;
            case R.id.ll_password:
                intent=new Intent(this,ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_phone:
                intent=new Intent(this,ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_schooladd:
                // Same guard as the grade picker: the region data must have loaded.
                if (options1Address.size()<1){
                    return;
                }
                OptionsPickerView pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Names are joined with "-"; for example, "P-C-X" for province P, city C
                        // and county X.
                        String tx = options1Address.get(options1).getName()+"-"
                                +options2Address.get(options1).get(options2).getName()+"-"
                                +options3Address.get(options1).get(options2).get(options3).getName();

                        schoolText.setText(tx);
                        // Only the county's id is sent as region_id, with all three indices
                        // alongside it.
                        setRegion(options3Address.get(options1).get(options2).get(options3).getId(),options1,options2,options3);
                    }
                }).setTitleText("学校所在地")
                        .setSelectOptions(regiona,regionb,regionc).build();
                pv.setPicker(options1Address, options2Address,options3Address);//三级选择器
                pv.show();
                break;
            case R.id.ll_school:
                showSchool();
                break;
        }
    }

    /**
     * Bottom sheet offering camera, gallery or cancel.
     */
    public void Dialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = this.getLayoutInflater().inflate(R.layout.personal_header_choice, null);// 加载自定义的布局文件
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top));
        Window window = alertDialog.getWindow();
        window.getAttributes();
        // The custom view is installed after show(), because show() runs the dialog's own content
        // setup, which would otherwise replace it.
        alertDialog.show();
        window.setContentView(view);// 设置显示内容
        window.setGravity(Gravity.BOTTOM);// 设置对话框位置为屏幕底部
        // Full width and a fixed height of 520 pixels.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 520);// 设置窗口宽高
        Button btn_take_photo = view.findViewById(R.id.btn_take_photo);
        Button btn_pick_photo = view.findViewById(R.id.btn_pick_photo);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        // Each button closes the sheet before starting its permission request.
        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //相机
                alertDialog.dismiss();
                andPermissiom1();
            }
        });
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                //相册
                andPermissiom2();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Camera path: after the permissions are granted it prepares the image directory, builds the
     * capture Uri and launches the camera.
     */
    private void andPermissiom1() {
        PermissionTool.requestPermission(this, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                UrlUtils.CheckFilePath();
                if (FileUtils.isSdcardExist()) {
                    imageUri = Uri.fromFile(fileUri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(UserInfoActivity.this, DataCode.FILEPROVIDER, fileUri);//通过FileProvider创建一个content类型的Uri
                    }
                    // The result comes back as CODE_CAMERA_REQUEST, which reads imageUri.
                    PhotoUtils.takePicture(UserInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
                } else {
                    showMessage("设备没有SD卡");
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                showMessage("无法获取权限");
            }

            @Override
            public String onAlwaysDeniedData() {
                // Message text returned for the always-denied case.
                return "需要获得权限才能正常运行，是否设置权限？";
            }
        }, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Gallery path; the SD card check for this path happens when the pick result comes back.
     */
    private void andPermissiom2() {
        PermissionTool.requestPermission(this, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                UrlUtils.CheckFilePath();
                // The result comes back as CODE_GALLERY_REQUEST.
                PhotoUtils.openPic(UserInfoActivity.this, CODE_GALLERY_REQUEST);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                showMessage("无法获取权限");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "需要获得权限才能正常运行，是否设置权限？";
            }
        }, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling the camera, gallery, crop or
        // an editor changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST://相册选择
                    if (FileUtils.isSdcardExist()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The picked content Uri is turned into a file path so it can be wrapped
                        // for the cropper below.
                        Uri uri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Same FileProvider wrapping as the camera path, needed from Android
                            // 7.0 on.
                            uri = FileProvider.getUriForFile(this, DataCode.FILEPROVIDER, new File(uri.getPath()));//通过FileProvider创建一个content类型的Uri
                        }
                        // Crops at a 1:1 aspect to 480 by 480 into fileCropUri; the result returns
                        // as CODE_RESULT_REQUEST.
                        PhotoUtils.cropImageUri(this, uri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        showMessage("设备没有SD卡");
                    }
                    break;
                case CODE_CAMERA_REQUEST://拍照选择
                    // Uses imageUri set in andPermissiom1 before the camera was launched.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // A null bitmap ends the chain quietly, with no progress bar shown.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        showProgressBar();
                        // Saved as temphead.jpg, overwriting the previous one; the progress bar
                        // shown above stays until compression fails or the upload returns.
                        urlpath = FileUtil.saveFile(this, UrlUtils.getPathImages(), "temphead.jpg", bitmap);
                        lubanImage(urlpath);
                    }
                    break;
                case 4001:
                    // The result extras are "name" for request 4001 and "sign" for 4002.
                    tvNickname.setText(data.getStringExtra("name"));
                    break;
                case 4002:
                    tvQianming.setText(data.getStringExtra("sign"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compresses the saved avatar with Luban, then hands the output file to setHeadImage.
     */
    public void lubanImage(String imgagePath){
        Luban.with(this)
                .load(imgagePath)
                .ignoreBy(100)
                .setTargetDir(AppUtils.getImageCash())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        setHeadImage(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        hideProgressBar();
                        showMessage("图片压缩失败");
                    }
                }).launch();
    }

    public void setHeadImage(File file) {
        // Multipart upload of the compressed file. The sign header is an AESHelper encryption of
        // the did string plus the current time in milliseconds, and the token comes from
        // preferences.
        OkGo.<String>post("https://app.example/api/basic/setHeadImage").headers("did", "YOUR_DID")
                .headers("sign", AESHelper.encrypt("did=YOUR_DID&time=" + AESHelper.getNowTimeMills()))
                .headers("token", MyPreferenceManager.getString("token", ""))
                .params("image",file).execute(new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                try {
                    // The response's data.image holds the new relative path, loaded with the same
                    // host prefix as in initView.
                    JSONObject jsonObject=new JSONObject(s);
                    JSONObject data=jsonObject.getJSONObject("data");
                    String img=data.getString("image");
                    showMessage("修改成功");
                    hideProgressBar();
                    GlideUtils.loadImageView(UserInfoActivity.this, "https://app.example" + img, R.mipmap.icon_default_user, editUserHeader);
                    // Notifies EventBus subscribers so they can reload the user.
                    EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * Bottom sheet spanning the full screen width; type marks the current choice by swapping in
     * the selected drawable for "1" or "0", and any other value marks neither.
     */
    public void showSex(final String type) {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.tdialog_sex)
                .setScreenWidthAspect(this, 1f)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setDialogAnimationRes(R.style.animate_dialog)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        ImageView img1 = viewHolder.getView(R.id.img1);
                        ImageView img2 = viewHolder.getView(R.id.img2);
                        if (type.equals("1")) {
                            img1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_nan1));
                        }else if (type.equals("0")){
                            img2.setImageDrawable(getResources().getDrawable(R.mipmap.icon_nv1));
                        }
                    }
                })
                .addOnClickListener(R.id.line1, R.id.line2)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            // line1 maps to "1" and line2 to "0", the same codes that initView and
                            // setSex map to text.
                            case R.id.line1:
                                setSex("1");
                                tDialog.dismiss();
                                break;
                            case R.id.line2:
                                setSex("0");
                                tDialog.dismiss();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Posts the new sex code; only on success does it update the text and xingbie, so the next
     * showSex marks the new choice.
     */
    public void setSex(final String sex) {
        HashMap<String ,String> map=new HashMap<>();
        map.put("sex",sex);
        OkgoUtils.postToken("https://app.example/api/basic/setSex", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                showMessage("修改成功");
                hideProgressBar();
                if (sex.equals("1")) {
                    tvGender.setText("男生");
                }else if (sex.equals("0")){
                    tvGender.setText("女生");
                }
                xingbie=sex;
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * Posts the date as yyyy-MM-dd text; on success it shows it and re-parses it into birthday, so
     * the next picker opens on it.
     */
    public void setBirthday(final String birth) {
        HashMap<String ,String> map=new HashMap<>();
        map.put("birthday",birth);
        OkgoUtils.postToken("https://app.example/api/basic/setBirthday", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                showMessage("修改成功");
                hideProgressBar();
                birday.setText(birth);
                try {
                    birthday = sdf.parse(birth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * Loads the grade tree. Gson maps the "data" array to Grade objects, then each stage's grade
     * list is copied into options2Items at the same index.
     */
    public void getgrade() {
        OkgoUtils.postNot("https://app.example/api/datum/grade", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    JSONArray list=jsonObject.getJSONArray("data");
                    List<Grade> grades= new Gson().fromJson(list.toString(),new TypeToken<List<Grade>>(){}.getType());
                    // Appends rather than replaces, so calling this again would duplicate entries;
                    // initData is its only caller.
                    options1Items.addAll(grades);
                    for (int i = 0; i < grades.size(); i++) {//遍历学段
                        ArrayList<Grade.GradeBean> gradeList = new ArrayList<>();//该学段的年级列表（第二级）
                        gradeList.addAll(grades.get(i).getGrade());
                        options2Items.add(gradeList);//添加年级
                    }
                } catch (JSONException e) {
                    // A malformed response is logged and leaves the lists empty, which turns grade
                    // taps into no-ops.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * Indices travel as strings; for example, option1 = 2 is sent as grade_a "2".
     */
    public void setGrade(String id,final int option1,final int option2) {
        HashMap<String ,String> map=new HashMap<>();
        map.put("grade_id",id);
        map.put("grade_a",""+option1);
        map.put("grade_b",""+option2);
        OkgoUtils.postToken("https://app.example/api/basic/setGrade", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                gradea=option1;
                gradeb=option2;
                showMessage("修改成功");
                hideProgressBar();
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * Loads the region tree and builds all three levels in one pass, so the lists stay
     * index-aligned; for example, a first province with three cities gives options2Address.get(0)
     * three entries and options3Address.get(0) three county lists.
     */
    public void getcity() {
        OkgoUtils.postNot("https://app.example/api/datum/city", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    JSONArray list=jsonObject.getJSONArray("data");
                    List<Address> infos= new Gson().fromJson(list.toString(),new TypeToken<List<Address>>(){}.getType());
                    // Appends like getgrade, and is also called only from initData.
                    options1Address.addAll(infos);

                    for (int i = 0; i < infos.size(); i++) {//遍历省份
                        ArrayList<Address.CityBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
                        cityList.addAll(infos.get(i).getCity());
                        options2Address.add(cityList);//添加城市

                        ArrayList<ArrayList<Address.CityBean.CountyBean>> county = new ArrayList<>();
                        for (int j = 0; j < cityList.size(); j++) {//遍历城市
                            ArrayList<Address.CityBean.CountyBean> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                            cityAreaList.addAll(cityList.get(j).getCounty());
                            county.add(cityAreaList);//添加该城市所有地区数据
                        }

                        options3Address.add(county);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * Stores the indices in the fields only after the server accepts them, so a failed request
     * keeps the picker's previous starting position even though the text has already changed.
     */
    public void setRegion(String id,final int option1,final int option2,final int option3) {
        HashMap<String ,String> map=new HashMap<>();
        map.put("region_id",id);
        map.put("region_a",""+option1);
        map.put("region_b",""+option2);
        map.put("region_c",""+option3);
        OkgoUtils.postToken("https://app.example/api/basic/setRegion", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                regiona=option1;
                regionb=option2;
                regionc=option3;
                showMessage("修改成功");
                hideProgressBar();
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * Centered dialog at 85% of the screen width with a text field; confirm with empty text shows
     * a prompt instead of sending, and the dialog closes on confirm either way.
     */
    public void showSchool() {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.tdialog_school)
                .setScreenWidthAspect(this, 0.85f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setDialogAnimationRes(R.style.animate_dialog)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                    }
                })
                .addOnClickListener(R.id.txt_quxiao, R.id.txt_queding)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.txt_quxiao:
                                tDialog.dismiss();
                                break;
                            case R.id.txt_queding:
                                // Read at click time, so it reflects whatever the user typed.
                                EditText editText=viewHolder.getView(R.id.editview);
                                if (editText.getText().toString().equals("")){
                                    showMessage("请填写学校");
                                }else {
                                    setSchool(editText.getText().toString());
                                }
                                tDialog.dismiss();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * The school text is shown only after the server accepts the name.
     */
    public void setSchool(final String school) {
        HashMap<String ,String> map=new HashMap<>();
        map.put("school",school);
        OkgoUtils.postToken("https://app.example/api/basic/setSchool", map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                showMessage("修改成功");
                tvSchool.setText(school);
                hideProgressBar();
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER,""));
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    @Override
    public int setCotentLayout() {
        // Layout that BaseActivity inflates for this screen.
        return R.layout.activity_user_info;
    }

    @Override
    protected void onRestart() {
        // Only the phone text is refreshed on return; the other fields keep their values, already
        // updated by their own callbacks.
        super.onRestart();
        // The phone may have been rebound on ChangePhone2Activity meanwhile.
        tvTel.setText(UserInfo.getUser().getMobile());
    }
}
