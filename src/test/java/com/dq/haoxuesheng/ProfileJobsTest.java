/*
 * Robolectric tests for the 我的 tab and the screens it opens: its counters, the login gate, avatar
 * upload, profile field pickers, nickname and signature edits, password and phone changes,
 * feedback and the about screen. Most tests go through meTab, which logs 小明 in, starts
 * MainActivity and fills the shared fields token, main and me; userInfo builds on it to open
 * UserInfoActivity once its picker data has loaded. Robolectric only records started intents, so
 * next takes each recorded intent and start runs it, and activity results are handed back with
 * receiveResult. user and logIn check the backend directly through call, so each change is checked
 * both on screen and where it is stored.
 */
package com.dq.haoxuesheng;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import java.util.function.Predicate;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab, profile editing, password, phone, feedback and about. */
public class ProfileJobsTest extends AppTest {
    /**
     * The login token meTab saves; user passes it to call to read the stored profile.
     */
    private String token;
    private MainActivity main;
    /**
     * In this class, the main screen's whole decor view, so both tab entries and profile fields
     * are looked up from it.
     */
    private View me;

    @Test
    public void meTabShowsProfileAndCounters() {
        View root = meTab();
        assertEquals("好好学习，天天向上", text(root, R.id.tv_signature));
        assertEquals("一年级", text(root, R.id.tv_grade));
        assertEquals("1", text(root, R.id.shoucang_num));
        assertEquals("20", text(root, R.id.jifen_sum));
        assertEquals("0", text(root, R.id.tv_yaoqing));
        assertEquals("0", text(root, R.id.tougao_sum));
        // The cached user keeps the avatar as a server-relative path.
        assertEquals("/uploads/seed1.png", UserInfo.getUser().getImage());

        // The screen closed before the profile's reply: the reply must not touch the gone views.
        UserInfo.delectUserInfo();
        // A second MainActivity is set up and destroyed while server.db's monitor is held, so any
        // backend work that also locks the db can only answer once the screen is gone.
        synchronized (server.db) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // A refilled UserInfo shows that the late reply was still handled after destroy.
        waitFor("the late profile reply", () -> UserInfo.getUser() != null);
    }

    @Test
    public void entriesBehindLoginOpenLoginScreen() {
        main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        tap(root.findViewById(R.id.main_tab_me));
        waitFor("the me tab", () -> shows(root, "请登录"));
        View tab = meTabView(main);
        // Every one of these entries leads to LoginActivity while no one is logged in.
        for (int id : new int[]{R.id.tv_edit, R.id.img_heard, R.id.ll_fankui, R.id.line02, R.id.ll_tougao,
                R.id.ll_shoucang, R.id.line03, R.id.line01, R.id.line04, R.id.ll_yaoqing}) {
            tap(tab.findViewById(id));
            assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        }
        // About is the one entry tested here that opens without login.
        tap(tab.findViewById(R.id.guanyu));
        assertEquals(AboutActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void avatarPickedCompressedAndUploaded() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.edit_user_header));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo));
        // An 800-pixel PNG is written where the gallery result will point.
        File photo = image(new File(Environment.getExternalStorageDirectory(), "pick.png"), 800);
        // Answering the gallery request with the file's Uri makes the screen start a crop request
        // next.
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = next(info);
        // The cropped picture is written at the path the crop intent names in EXTRA_OUTPUT, since
        // the screen reads it back from there.
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 480);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        waitFor("the upload", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String image = user().get("image").getAsString();
        // The backend stores the upload under a new /uploads/u path ending in .jpg, not under the
        // picked file's name.
        assertTrue(image, image.startsWith("/uploads/u") && image.endsWith(".jpg"));
        // The cached user, which the 我的 tab shows, picks up the same new path.
        waitFor("the me tab's new avatar", () -> image.equals(UserInfo.getUser().getImage()));
    }

    @Test
    public void profileFieldsSavedAndShown() {
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.ll_gender));
        // line2 of the sex dialog is 女生, which the backend stores as sex 0.
        tap(tDialog(info).findViewById(R.id.line2));
        waitFor("the sex", () -> shown(info, R.id.tv_gender).equals("女生"));
        assertEquals("0", user().get("sex").getAsString());

        tap(info.findViewById(R.id.ll_birday));
        // A -1 leaves a wheel as it is: only the third wheel moves, to 2, which gives 2012-05-02.
        pick(ShadowDialog.getLatestDialog(), -1, -1, 2);
        waitFor("the birthday", () -> shown(info, R.id.birday).equals("2012-05-02"));
        assertEquals("2012-05-02", user().get("birthday").getAsString());

        tap(info.findViewById(R.id.ll_grade));
        // Wheel values 1 and 1 give 初中初二 on the profile screen, while the 我的 tab shows only 初二.
        pick(ShadowDialog.getLatestDialog(), 1, 1);
        assertEquals("初中初二", shown(info, R.id.grade_text));
        waitFor("the me tab's grade", () -> text(me, R.id.tv_grade).equals("初二"));

        tap(info.findViewById(R.id.ll_schooladd));
        // The first and third wheels move to 1 and the middle one stays, giving 浙江省-杭州市-上城区.
        pick(ShadowDialog.getLatestDialog(), 1, -1, 1);
        assertEquals("浙江省-杭州市-上城区", shown(info, R.id.school_text));
        waitFor("the region", () -> user().get("region").getAsString().equals("浙江省-杭州市-上城区"));

        tap(info.findViewById(R.id.ll_school));
        // Confirming an empty school is refused with a toast, so the dialog is opened again for
        // the real entry.
        tap(tDialog(info).findViewById(R.id.txt_queding));
        assertEquals("请填写学校", ShadowToast.getTextOfLatestToast());
        tap(info.findViewById(R.id.ll_school));
        View school = tDialog(info);
        ((EditText) school.findViewById(R.id.editview)).setText("实验中学");
        tap(school.findViewById(R.id.txt_queding));
        waitFor("the school", () -> shown(info, R.id.tv_school).equals("实验中学"));
        assertEquals("实验中学", user().get("school").getAsString());
    }

    @Test
    public void nicknameAndSignatureEdited() {
        UserInfoActivity info = userInfo();
        // Each case is {profile entry, new text, result extra key, profile screen view, 我的 tab
        // view}.
        Object[][] cases = {{R.id.ll_nickname, "小刚", "name", R.id.tv_nickname, R.id.tv_nick},
                {R.id.ll_qianming, "每天进步一点点", "sign", R.id.tv_qianming, R.id.tv_signature}};
        for (Object[] c : cases) {
            tap(info.findViewById((int) c[0]));
            ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
            EditUserNameActivity edit = start(EditUserNameActivity.class, started.intent);
            // Saving an empty value is refused with 请输入内容 before anything is sent.
            tap(edit.getTvRight());
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            type(edit, R.id.edit_value, (String) c[1]);
            tap(edit.getTvRight());
            waitFor("the save", edit::isFinishing);
            Intent result = shadowOf(edit).getResultIntent();
            assertEquals(c[1], result.getStringExtra((String) c[2]));
            // Robolectric does not deliver the finished screen's result, so it is handed to the
            // profile screen by hand.
            shadowOf(info).receiveResult(started.intent, shadowOf(edit).getResultCode(), result);
            assertEquals(c[1], shown(info, (int) c[3]));
            waitFor("the me tab", () -> text(me, (int) c[4]).equals(c[1]));
        }
    }

    @Test
    public void passwordChangedAndUsedToLogIn() {
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.ll_password));
        ChangePasswordActivity change = start(ChangePasswordActivity.class, next(info));
        type(change, R.id.et_password_old, "123456");
        type(change, R.id.et_password1, "654321");
        // A mismatched confirmation is rejected with 两次输入密码不同 before any request.
        type(change, R.id.et_password2, "654322");
        tap(change.findViewById(R.id.btn));
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_password2, "654321");
        tap(change.findViewById(R.id.btn));
        waitFor("the change", change::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Logging in afterwards gives status 1 with the new password and a different status with
        // the old one.
        assertEquals(1, logIn("13800000001", "654321"));
        assertNotEquals(1, logIn("13800000001", "123456"));
    }

    @Test
    public void phoneChangedWithSmsCode() {
        meTab();
        tap(me.findViewById(R.id.tv_edit));
        // Built through a controller so the screen can later be put through a stop and resume
        // cycle.
        ActivityController<UserInfoActivity> controller =
                Robolectric.buildActivity(UserInfoActivity.class, next(main)).setup();
        UserInfoActivity info = controller.get();
        tap(info.findViewById(R.id.ll_phone));
        ChangePhoneActivity first = start(ChangePhoneActivity.class, next(info));
        type(first, R.id.edit_phone, "1390000");
        tap(first.findViewById(R.id.btn));
        // A 7-digit number is rejected with 请输入正确的手机号 before a code is sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_phone, "13900000009");
        tap(first.findViewById(R.id.btn));
        waitFor("the code screen", () -> shadowOf(first).peekNextStartedActivity() != null);
        ChangePhone2Activity second = start(ChangePhone2Activity.class, next(first));
        ViewGroup boxes = second.findViewById(R.id.passLayout);
        ((EditText) boxes.getChildAt(0)).setText(server.lastSmsCode("13900000009"));
        waitFor("the rebinding", second::isFinishing);
        assertEquals("手机号已更换为13900000009", ShadowToast.getTextOfLatestToast());
        // The phone row is checked only after this stop, restart and resume cycle of the profile
        // screen.
        controller.pause().stop().restart().start().resume();
        assertEquals("13900000009", shown(info, R.id.tv_tel));
        // The old number stops working for login and the new one accepts the unchanged password.
        assertEquals(1, logIn("13900000009", "123456"));
        assertNotEquals(1, logIn("13800000001", "123456"));
    }

    @Test
    public void feedbackWithCategoryTextAndPhoto() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        meTab();
        tap(me.findViewById(R.id.ll_fankui));
        FeedbackActivity feedback = start(FeedbackActivity.class, next(main));
        RecyclerView recycler = feedback.findViewById(R.id.recycler);
        // Four categories are expected once their load has finished.
        waitFor("the categories", () -> recycler.getAdapter().getItemCount() == 4);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Laying out at 1080 by 1920 pixels creates the view holder at position 2 so it can be
        // tapped.
        recycler.layout(0, 0, 1080, 1920);
        // The third category, 程序错误, is stored as category_id 3.
        View category = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(shows(category, "程序错误"));
        tap(category.findViewById(R.id.text));

        type(feedback, R.id.edit_phone, "13800000001");
        tap(feedback.findViewById(R.id.btn));
        // Submitting with no content is refused with 请输入反馈内容.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit_con, "作文页面打不开");
        tap(feedback.findViewById(R.id.img_con));
        File photo = image(new File(Environment.getExternalStorageDirectory(), "shot.png"), 300);
        // The image button starts a picker, and its result is answered with a 300-pixel PNG.
        shadowOf(feedback).receiveResult(next(feedback), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        tap(feedback.findViewById(R.id.btn));
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("我们已经收到你的反馈", ShadowToast.getTextOfLatestToast());
        // The feedback just sent is the last one in the backend's list.
        Map<String, String> stored = server.db.feedbacks.get(server.db.feedbacks.size() - 1);
        assertEquals("3", stored.get("category_id"));
        assertEquals("作文页面打不开", stored.get("content"));
        assertTrue(stored.get("image").startsWith("/uploads/"));
    }

    @Test
    public void aboutTextUpdateCheckAndAgreement() {
        AboutActivity about = start(AboutActivity.class, null);
        waitFor("the about text", () -> shown(about, R.id.txt_content).contains("好学生是一款面向中小学生的作文学习应用"));
        assertEquals("V1.0", shown(about, R.id.txt_version));

        tap(about.findViewById(R.id.xieyi));
        Intent web = next(about);
        // The agreement opens in MyBaseWebViewActivity with a url extra ending in
        // /api/app/agreement.
        assertTrue(web.getStringExtra("url").endsWith("/api/app/agreement"));
        assertEquals("注册协议", shown(start(MyBaseWebViewActivity.class, web), R.id.base_title));

        // The first check offers version 1.1; declining it only shows 取消下载 and leaves the screen
        // open.
        tap(about.findViewById(R.id.txt_update));
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing() && shows(offer.getWindow().getDecorView(), "发现新版本1.1"));
        tap(offer.getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals("取消下载", ShadowToast.getTextOfLatestToast());
        assertFalse(about.isFinishing());

        // After the backend's version is changed, the same tap reports that the app is up to date.
        server.setVersion(1, "1.0", "", "0", "");
        tap(about.findViewById(R.id.txt_update));
        waitFor("the up-to-date message", () -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // With this version the dialog is a new one, and declining it shows 版本过低无法继续使用 and
        // finishes the screen.
        server.setVersion(3, "1.2", "必须更新", "1", "");
        tap(about.findViewById(R.id.txt_update));
        waitFor("the forced update", () -> ShadowDialog.getLatestDialog() != offer);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals("版本过低无法继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(about.isFinishing());
    }

    /** Logs 小明 in and opens the 我的 tab on the main screen, waiting for the profile. */
    private View meTab() {
        login("13800000001");
        // Read right after login, when the token has been stored.
        token = MyPreferenceManager.getString("token", "");
        main = start(MainActivity.class, null);
        me = main.getWindow().getDecorView();
        tap(me.findViewById(R.id.main_tab_me));
        // The nickname equal to 小明 marks the profile as loaded.
        waitFor("the profile", () -> text(me, R.id.tv_nick).equals("小明"));
        return me;
    }

    /** The profile screen as the 我的 tab's edit entry opens it, with its pickers' data loaded. */
    private UserInfoActivity userInfo() {
        meTab();
        tap(me.findViewById(R.id.tv_edit));
        UserInfoActivity info = start(UserInfoActivity.class, next(main));
        // The private lists options1Items and options1Address are read by reflection; both must be
        // non-empty before the grade or region pickers can be used.
        waitFor("the pickers' data", () -> !((List<?>) ReflectionHelpers.getField(info, "options1Items")).isEmpty()
                && !((List<?>) ReflectionHelpers.getField(info, "options1Address")).isEmpty());
        return info;
    }

    private JsonObject user() {
        // The data object of the stored profile, read fresh from the backend on each call.
        return call("basic/getUserDate", token).getAsJsonObject("data");
    }

    private int logIn(String mobile, String password) {
        // The password is encrypted with BackendServer.encrypt before it is posted; only the
        // reply's status is returned.
        return call("user/login", null, "mobile", mobile, "password", BackendServer.encrypt(password))
                .get("status").getAsInt();
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test at once if the last action started no screen.
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String shown(Activity activity, int id) {
        // Searches from the content view only, so views outside it are not found.
        return text(activity.findViewById(android.R.id.content), id);
    }

    /** The view of the TDialog (sex, school) just opened. */
    private static View tDialog(UserInfoActivity info) {
        // Both the fragment tagged TDialog and its view must exist before its buttons can be
        // found.
        waitFor("the dialog", () -> info.getSupportFragmentManager().findFragmentByTag("TDialog") != null
                && info.getSupportFragmentManager().findFragmentByTag("TDialog").getView() != null);
        return info.getSupportFragmentManager().findFragmentByTag("TDialog").getView();
    }

    /** Turns the picker's wheels to these values as swipes end (value set, listener told), then 确定. */
    private static void pick(Dialog picker, int... values) {
        // The wheels are in layout order, which is the order in which values are given.
        List<View> wheels = find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker);
        for (int i = 0; i < values.length; i++) {
            // A negative value skips its wheel and leaves its current value.
            if (values[i] >= 0) {
                // Calls the private setValueInternal with notify set to true, so the wheel's
                // change listener runs as it would when a swipe ends; setValue alone would not
                // tell the listener.
                ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                        ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
            }
        }
        // Taps the first view whose text is 确定; if none is found, get(0) fails the test.
        tap(find(picker.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals("确定")).get(0));
    }

    private static List<View> find(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        // A matching view is added and not searched further; depth-first order makes the result
        // follow the layout order.
        if (match.test(root)) {
            found.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /** A picture file (as the gallery or the crop screen leaves it). */
    private static File image(File file, int side) throws IOException {
        // Creates the parent folders first so writing the file does not fail for a missing
        // directory.
        file.getParentFile().mkdirs();
        // A solid-colour square side pixels wide, so the side argument alone sets the picture's
        // size.
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
