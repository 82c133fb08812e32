/*
 * Lets the user write text and pick gallery photos, then uploads them as one post. Picked paths
 * collect in photos, each shown as an 80 dp thumbnail. Tapping the title bar's right text starts
 * publish, which compresses the photos one at a time through Luban into files. Once the last one
 * has finished, it sends token, text and files in a single OkGo multipart POST. photos grows up to
 * nine; files is rebuilt on every publish.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.PermissionTool;
import com.dq.haoxuesheng.utils.PhotoFromPhotoAlbum;
import com.dq.haoxuesheng.utils.PhotoUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布: a new 学习交流 post, text and up to nine photos, sent to forum/add.
 */
public class ShanEReleaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult to recognise the gallery result.
     */
    private static final int CODE_GALLERY_REQUEST = 1;
    /**
     * The limit is enforced twice: onClick refuses to open the gallery at nine, and addPhoto hides
     * the add button at nine.
     */
    private static final int MAX_PHOTOS = 9;

    EditText editContent;
    LinearLayout linearPhotos;
    ImageView imgAdd;
    //选中的图片路径
    private List<String> photos = new ArrayList<>();
    //压缩后待上传的图片
    private List<File> files = new ArrayList<>();

    @Override
    public int setCotentLayout() {
        return R.layout.activity_shane_release;
    }

    @Override
    public void initView() {
        editContent = findViewById(R.id.release_content);
        linearPhotos = findViewById(R.id.release_photos);
        imgAdd = findViewById(R.id.release_add);
        setIvBack();
        setTvTitle("发布");
        getTvRight().setText("发布");
        getTvRight().setOnClickListener(this);
        imgAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, since both are wired to this single listener.
        if (v == imgAdd) {
            if (photos.size() >= MAX_PHOTOS) {
                showMessage("最多选择9张图片");
                return;
            }
            pickPhoto();
        } else if (v == getTvRight()) {
            publish();
        }
    }

    /**
     * 先向系统去申请权限, 再打开相册
     */
    private void pickPhoto() {
        // The gallery opens only in onGranted; on denial the user just sees a message.
        PermissionTool.requestPermission(this, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                PhotoUtils.openPic(ShanEReleaseActivity.this, CODE_GALLERY_REQUEST);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                showMessage("无法获取权限");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "需要获得权限才能正常运行，是否设置权限？";
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data URI, falls through and changes nothing.
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            String path = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
            // A resolved path can still be empty or name no file, and such picks are rejected
            // before they reach photos, so compression never sees them.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                showMessage("图片获取失败");
                return;
            }
            addPhoto(path);
        }
    }

    /**
     * 添加一张图片及其缩略图
     */
    private void addPhoto(final String path) {
        // The path is added before the visibility check below, so the size includes it; the ninth
        // add makes the size 9 and hides the add button.
        photos.add(path);
        final ImageView thumb = new ImageView(this);
        // Converting 80 dp to pixels keeps thumbnails the same physical size on every screen
        // density.
        int size = dp2px(80);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = dp2px(8);
        thumb.setLayoutParams(params);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(new File(path)).into(thumb);
        linearPhotos.addView(thumb);
        imgAdd.setVisibility(photos.size() >= MAX_PHOTOS ? View.GONE : View.VISIBLE);
    }

    /**
     * 发布: compress the photos one after the other, then send one multipart request.
     */
    private void publish() {
        String content = editContent.getText().toString().trim();
        // Either text or at least one photo is enough; only both empty is refused.
        if (TextUtils.isEmpty(content) && photos.isEmpty()) {
            showMessage("请输入内容");
            return;
        }
        showProgressBar();
        // Clearing files drops the results of an earlier failed attempt, so a retry does not
        // upload the same images twice.
        files.clear();
        compress(0, content);
    }

    /**
     * 压缩第 index 张图片, then the next; after the last one the post is sent.
     */
    private void compress(final int index, final String content) {
        // Recursion ends here. With three photos the calls run compress(0), (1) and (2), then
        // compress(3) sends. With no photos, compress(0) sends at once. Because each next call
        // starts only from the previous callback, files ends up in the same order as photos.
        if (index >= photos.size()) {
            blogAdd(content);
            return;
        }
        final String path = photos.get(index);
        // Compressed output goes into a luban folder under the app's cache directory, created on
        // first use.
        File dir = new File(getCacheDir(), "luban");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(dir.getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String p) {
                        // GIFs and empty paths fail this predicate, so Luban does not compress
                        // them.
                        return !(TextUtils.isEmpty(p) || p.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        files.add(file);
                        compress(index + 1, content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩失败时上传原图
                        files.add(new File(path));
                        // One file is added per photo on either path, and continuing after an
                        // error means one bad image never stalls the chain; the original goes up
                        // in its place.
                        compress(index + 1, content);
                    }
                }).launch();
    }

    /**
     * 发布学习交流
     */
    private void blogAdd(String content) {
        // The token header comes from preferences and is empty when none is stored. content is
        // always sent, as an empty string when only photos were chosen.
        PostRequest<String> request = OkGo.<String>post(Config.blogAdd)
                .headers("token", MyPreferenceManager.getString("token", ""))
                .params("content", content);
        for (File file : files) {
            // Every file goes under the same key "image", so they arrive as repeated parts of one
            // multipart body.
            request.params("image", file);
        }
        request.execute(new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("发布成功");
                // RESULT_OK lets the starting screen know a post was created.
                setResult(RESULT_OK);
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // On error only the progress bar is hidden; photos are kept, so tapping 发布 again
                // recompresses everything from scratch.
                hideProgressBar();
            }
        });
    }

    private int dp2px(float dp) {
        // At a density of 2.0, 80 dp gives 160 px; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
