package com.dq.haoxuesheng;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.base.MyBaseWebViewActivity;
import com.dq.haoxuesheng.ui.activity.login.LoginActivity;
import com.dq.haoxuesheng.ui.activity.person.AboutActivity;
import com.dq.haoxuesheng.ui.activity.person.ChangePasswordActivity;
import com.dq.haoxuesheng.ui.activity.person.ChangePhone2Activity;
import com.dq.haoxuesheng.ui.activity.person.ChangePhoneActivity;
import com.dq.haoxuesheng.ui.activity.person.EditUserNameActivity;
import com.dq.haoxuesheng.ui.activity.person.FeedbackActivity;
import com.dq.haoxuesheng.ui.activity.person.UserInfoActivity;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-7 of issue 13: the 我的 tab, profile editing, password, phone, feedback and about. */
public class ProfileJobsTest extends AppTest {
    private String token;
    private View me;

    @Test
    public void meTabShowsProfileAndCounters() {
        View root = meTab();
        JsonObject data = call("basic/getUserDate", token).getAsJsonObject("data");
        assertEquals("小明", text(root, R.id.tv_nick));
        assertEquals("好好学习，天天向上", text(root, R.id.tv_signature));
        assertEquals("一年级", text(root, R.id.tv_grade));
        assertEquals(data.get("collect").getAsString(), text(root, R.id.shoucang_num));
        assertEquals("20", text(root, R.id.jifen_sum));
        assertEquals(data.get("invite").getAsString(), text(root, R.id.tv_yaoqing));
        assertEquals(data.get("article_collect").getAsString(), text(root, R.id.tougao_sum));
        assertEquals("/uploads/seed1.png", UserInfo.getUser().getImage());
    }

    @Test
    public void entriesBehindLoginOpenLoginScreen() {
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        root.findViewById(R.id.main_tab_me).performClick();
        waitFor("the me tab", () -> shows(root, "请登录"));
        for (int id : new int[]{R.id.tv_edit, R.id.ll_fankui}) {
            root.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        }
        root.findViewById(R.id.guanyu).performClick();
        assertEquals(AboutActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void avatarPickedCompressedAndUploaded() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.edit_user_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = next(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = image(new File(Environment.getExternalStorageDirectory(), "pick.png"), 800);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = next(info);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(new File(out.getPath()), 480);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        waitFor("the upload", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String image = user().get("image").getAsString();
        assertTrue(image, image.startsWith("/uploads/u") && image.endsWith(".jpg"));
        waitFor("the me tab's new avatar", () -> image.equals(UserInfo.getUser().getImage()));
    }

    @Test
    public void profileFieldsSavedAndShown() {
        UserInfoActivity info = userInfo();

        info.findViewById(R.id.ll_gender).performClick();
        dialogFragment(info).getView().findViewById(R.id.line2).performClick();
        waitFor("the sex", () -> text(info.getWindow().getDecorView(), R.id.tv_gender).equals("女生"));
        assertEquals("0", user().get("sex").getAsString());

        info.findViewById(R.id.ll_birday).performClick();
        turn(wheels(ShadowDialog.getLatestDialog()).get(2), 2);
        confirm(ShadowDialog.getLatestDialog());
        waitFor("the birthday", () -> text(info.findViewById(android.R.id.content), R.id.birday).equals("2012-05-02"));
        assertEquals("2012-05-02", user().get("birthday").getAsString());

        Dialog grades = picker(info, R.id.ll_grade);
        turn(wheels(grades).get(0), 1);
        turn(wheels(grades).get(1), 1);
        confirm(grades);
        assertEquals("初中初二", text(info.findViewById(android.R.id.content), R.id.grade_text));
        waitFor("the me tab's grade", () -> text(me, R.id.tv_grade).equals("初二"));

        Dialog regions = picker(info, R.id.ll_schooladd);
        turn(wheels(regions).get(0), 1);
        turn(wheels(regions).get(2), 1);
        confirm(regions);
        assertEquals("浙江省-杭州市-上城区", text(info.findViewById(android.R.id.content), R.id.school_text));
        waitFor("the region", () -> user().get("region").getAsString().contains("上城区"));

        info.findViewById(R.id.ll_school).performClick();
        dialogFragment(info).getView().findViewById(R.id.txt_queding).performClick();
        assertEquals("请填写学校", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.ll_school).performClick();
        View school = dialogFragment(info).getView();
        ((EditText) school.findViewById(R.id.editview)).setText("实验中学");
        school.findViewById(R.id.txt_queding).performClick();
        waitFor("the school", () -> text(info.findViewById(android.R.id.content), R.id.tv_school).equals("实验中学"));
        assertEquals("实验中学", user().get("school").getAsString());
    }

    @Test
    public void nicknameAndSignatureEdited() {
        UserInfoActivity info = userInfo();
        String[][] cases = {{"1", "小刚", "name"}, {"2", "每天进步一点点", "sign"}};
        int[] rows = {R.id.ll_nickname, R.id.ll_qianming};
        int[] shown = {R.id.tv_nickname, R.id.tv_qianming};
        int[] tab = {R.id.tv_nick, R.id.tv_signature};
        for (int i = 0; i < 2; i++) {
            info.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult forResult = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(cases[i][0], forResult.intent.getStringExtra("type"));
            EditUserNameActivity edit = start(EditUserNameActivity.class, forResult.intent);
            edit.getTvRight().performClick();
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            ((EditText) edit.findViewById(R.id.edit_value)).setText(cases[i][1]);
            edit.getTvRight().performClick();
            waitFor("the save", edit::isFinishing);
            Intent result = shadowOf(edit).getResultIntent();
            assertEquals(cases[i][1], result.getStringExtra(cases[i][2]));
            shadowOf(info).receiveResult(forResult.intent, shadowOf(edit).getResultCode(), result);
            assertEquals(cases[i][1], text(info.findViewById(android.R.id.content), shown[i]));
            int id = tab[i];
            String value = cases[i][1];
            waitFor("the me tab", () -> text(me, id).equals(value));
        }
    }

    @Test
    public void passwordChangedAndUsedToLogIn() {
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.ll_password).performClick();
        ChangePasswordActivity change = start(ChangePasswordActivity.class, next(info));
        type(change, R.id.et_password_old, "123456");
        type(change, R.id.et_password1, "654321");
        type(change, R.id.et_password2, "654322");
        change.findViewById(R.id.btn).performClick();
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_password2, "654321");
        change.findViewById(R.id.btn).performClick();
        waitFor("the change", change::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logIn("13800000001", "654321"));
        assertNotEquals(1, logIn("13800000001", "123456"));
    }

    @Test
    public void phoneChangedWithSmsCode() {
        login("13800000001");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = controller.get();
        info.findViewById(R.id.ll_phone).performClick();
        ChangePhoneActivity first = start(ChangePhoneActivity.class, next(info));
        type(first, R.id.edit_phone, "1390000");
        first.findViewById(R.id.btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_phone, "13900000009");
        first.findViewById(R.id.btn).performClick();
        waitFor("the code screen", () -> shadowOf(first).peekNextStartedActivity() != null);
        assertTrue(first.isFinishing());
        ChangePhone2Activity second = start(ChangePhone2Activity.class, next(first));
        assertTrue(text(second.findViewById(android.R.id.content), R.id.txt_phone).endsWith("13900000009"));
        ViewGroup boxes = second.findViewById(R.id.passLayout);
        ((EditText) boxes.getChildAt(0)).setText(server.lastSmsCode("13900000009"));
        waitFor("the rebinding", second::isFinishing);
        assertEquals("手机号已更换为13900000009", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().restart().start().resume();
        assertEquals("13900000009", text(info.findViewById(android.R.id.content), R.id.tv_tel));
        assertEquals(1, logIn("13900000009", "123456"));
        assertNotEquals(1, logIn("13800000001", "123456"));
    }

    @Test
    public void feedbackWithCategoryTextAndPhoto() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        meTab();
        me.findViewById(R.id.ll_fankui).performClick();
        FeedbackActivity feedback = start(FeedbackActivity.class, next((Activity) me.getContext()));
        RecyclerView recycler = feedback.findViewById(R.id.recycler);
        waitFor("the categories", () -> recycler.getAdapter().getItemCount() == 4);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        View category = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(shows(category, "程序错误"));
        category.findViewById(R.id.text).performClick();

        type(feedback, R.id.edit_phone, "13800000001");
        feedback.findViewById(R.id.btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit_con, "作文页面打不开");
        feedback.findViewById(R.id.img_con).performClick();
        File photo = image(new File(Environment.getExternalStorageDirectory(), "shot.png"), 300);
        shadowOf(feedback).receiveResult(next(feedback), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        feedback.findViewById(R.id.btn).performClick();
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("我们已经收到你的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = server.db.feedbacks.get(server.db.feedbacks.size() - 1);
        assertEquals("3", stored.get("category_id"));
        assertEquals("作文页面打不开", stored.get("content"));
        assertEquals("13800000001", stored.get("contact"));
        assertTrue(stored.get("image").startsWith("/uploads/"));
    }

    @Test
    public void aboutTextUpdateCheckAndAgreement() {
        AboutActivity about = start(AboutActivity.class, null);
        View content = about.findViewById(android.R.id.content);
        waitFor("the about text", () -> shows(content, "好学生是一款面向中小学生的作文学习应用"));
        assertEquals("V1.0", text(content, R.id.txt_version));

        content.findViewById(R.id.txt_update).performClick();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(shows(offer.getWindow().getDecorView(), "发现新版本1.1"));
        ((android.app.AlertDialog) offer).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals("取消下载", ShadowToast.getTextOfLatestToast());
        assertFalse(about.isFinishing());

        server.setVersion(1, "1.0", "", "0", "");
        content.findViewById(R.id.txt_update).performClick();
        waitFor("the up-to-date message", () -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        server.setVersion(3, "1.2", "必须更新", "1", "");
        content.findViewById(R.id.txt_update).performClick();
        waitFor("the forced update", () -> ShadowDialog.getLatestDialog() != offer);
        android.app.AlertDialog forced = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        forced.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals("版本过低无法继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(about.isFinishing());

        content.findViewById(R.id.xieyi).performClick();
        Intent web = next(about);
        assertEquals(MyBaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/api/app/agreement"));
        MyBaseWebViewActivity page = start(MyBaseWebViewActivity.class, web);
        assertEquals("注册协议", text(page.getWindow().getDecorView(), R.id.base_title));
    }

    /** Logs 小明 in and opens the 我的 tab on the main screen, waiting for the profile. */
    private View meTab() {
        login("13800000001");
        token = MyPreferenceManager.getString("token", "");
        MainActivity main = start(MainActivity.class, null);
        me = main.getWindow().getDecorView();
        me.findViewById(R.id.main_tab_me).performClick();
        waitFor("the profile", () -> text(me, R.id.tv_nick).equals("小明"));
        return me;
    }

    /** The profile screen as the 我的 tab's edit entry opens it, with its pickers' data loaded. */
    private UserInfoActivity userInfo() {
        meTab();
        me.findViewById(R.id.tv_edit).performClick();
        UserInfoActivity info = start(UserInfoActivity.class, next((Activity) me.getContext()));
        waitFor("the pickers' data", () -> info.findViewById(R.id.base_progress).getVisibility() == View.GONE);
        return info;
    }

    private JsonObject user() {
        return call("basic/getUserDate", token).getAsJsonObject("data");
    }

    private int logIn(String mobile, String password) {
        return call("user/login", null, "mobile", mobile, "password", backend.BackendServer.encrypt(password))
                .get("status").getAsInt();
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        return intent;
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static DialogFragment dialogFragment(UserInfoActivity info) {
        waitFor("the dialog", () -> info.getSupportFragmentManager().findFragmentByTag("TDialog") != null
                && ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("TDialog")).getView() != null);
        return (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("TDialog");
    }

    /** Taps the row until its picker opens (it waits for the picker's data). */
    private static Dialog picker(Activity activity, int row) {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor("the picker", () -> {
            if (ShadowDialog.getLatestDialog() == before) {
                activity.findViewById(row).performClick();
            }
            return ShadowDialog.getLatestDialog() != before;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Turns a wheel to the value as a swipe ends: the value is set and its listener told. */
    private static void turn(NumberPicker wheel, int value) {
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static void confirm(Dialog picker) {
        View confirm = findText(picker.getWindow().getDecorView(), "确定");
        confirm.performClick();
    }

    private static View findText(View root, String label) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(label)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File image(File file, int side) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
