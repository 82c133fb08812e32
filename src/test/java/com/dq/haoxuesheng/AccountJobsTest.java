/*
 * Robolectric tests that drive the account flows through the real screens against the backend test
 * server that AppTest starts: register, password reset, password and SMS-code login, logout and an
 * expired token. Each test types into fields, taps buttons and waits on the main looper for a
 * toast or view text. Each outcome is then checked on the server through direct calls, or in the
 * stored token and cached user. meTab starts MainActivity and stores it in main, so a test that
 * inspects main's started intents must call meTab first.
 */
package com.dq.haoxuesheng;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.ui.activity.login.LoginActivity;
import com.dq.haoxuesheng.ui.activity.login.LoginYzmActivity;
import com.dq.haoxuesheng.ui.activity.login.RegisterActivity;
import com.dq.haoxuesheng.utils.MyPreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: register, reset the password, password and SMS login, log out. */
public class AccountJobsTest extends AppTest {
    /**
     * Set by meTab and read when a tap on the me tab should start another screen.
     */
    private MainActivity main;

    @Test
    public void registerSendsCodeThenCreatesAccountThatCanLogIn() {
        RegisterActivity register = openFromLogin(R.id.tvLoginRes);
        View root = root(register);
        assertTrue(shows(root, "注册"));

        // A 7-digit number fails the mobile check before any request is sent, so the toast is
        // asserted without waiting.
        type(register, R.id.reg_phone, "1390000");
        click(register, R.id.reg_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        String mobile = "13900000003";
        String code = requestCode(register, mobile);
        type(register, R.id.reg_code, code);
        // A 3-character password is rejected on the screen itself, as no wait comes before the
        // assertion.
        type(register, R.id.reg_password, "123");
        type(register, R.id.reg_password2, "123");
        click(register, R.id.reg_submit);
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());

        submitPassword(register, "abc12345", "注册成功");
        assertEquals(1, login(mobile, "abc12345"));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        RegisterActivity reset = openFromLogin(R.id.tvLoginForgetPwd);
        assertTrue(shows(root(reset), "找回密码"));
        String mobile = "13800000001";
        // This account already logs in with 123456, which must stop working after the reset.
        type(reset, R.id.reg_code, requestCode(reset, mobile));
        submitPassword(reset, "654321", "密码重置成功");

        assertTrue(login(mobile, "123456") != 1);
        assertEquals(1, login(mobile, "654321"));
    }

    @Test
    public void passwordLoginCachesUserAndFillsMeTab() {
        View me = meTab();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etLoginPhone, "12345");
        type(login, R.id.etLoginPwd, "123456");
        click(login, R.id.butLogin);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etLoginPhone, "13800000001");
        type(login, R.id.etLoginPwd, "000000");
        click(login, R.id.butLogin);
        // A wrong password reaches the server, so the test waits for the server's message and then
        // checks that no token was stored.
        waitFor("the server's message", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyPreferenceManager.getString("token", ""));

        type(login, R.id.etLoginPwd, "123456");
        click(login, R.id.butLogin);
        waitFor("登录成功", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful login finishes the login screen; the me tab, started earlier, picks up the
        // cached user asynchronously.
        assertTrue(login.isFinishing());
        assertEquals("小明", UserInfo.getUser().getNickname());
        waitFor("the nickname on the me tab", () -> "小明".equals(text(me, R.id.tv_nick)));
    }

    @Test
    public void smsCodeLoginShowsUserOnMeTab() {
        View me = meTab();
        LoginActivity login = start(LoginActivity.class, null);
        // SMS login runs in its own activity, started for a result; the test starts it from the
        // recorded intent and later hands the result back.
        click(login, R.id.yzmLogin);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginYzmActivity.class.getName(), next.getComponent().getClassName());
        LoginYzmActivity yzm = start(LoginYzmActivity.class, next);

        String mobile = "13800000002";
        type(yzm, R.id.etResPhone, mobile);
        click(yzm, R.id.btn);
        // Without a code, the screen rejects the tap before any request is sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A reply that is not JSON (a proxy's error page) ends the wait, without a crash.
        HttpServer proxy = htmlPageServer();
        click(yzm, R.id.tvYZM);
        // The hidden progress bar shows that the failed request has ended.
        waitFor("the progress bar hidden", () -> !yzm.findViewById(R.id.base_progress).isShown());
        proxy.stop(0);
        // Points the app back at the backend test server before asking for a code again.
        serverUp();
        click(yzm, R.id.tvYZM);
        waitFor("发送成功", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code from the server's record of the last SMS sent to this number.
        type(yzm, R.id.etYZM, server.lastSmsCode(mobile));
        click(yzm, R.id.btn);
        waitFor("登录成功", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(yzm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(yzm).getResultCode());
        // Robolectric does not deliver activity results by itself; feeding RESULT_OK back makes
        // the login screen finish as well.
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        assertTrue(!MyPreferenceManager.getString("token", "").isEmpty());
        waitFor("the nickname on the me tab", () -> "小红".equals(text(me, R.id.tv_nick)));
        assertEquals("小红", UserInfo.getUser().getNickname());
    }

    @Test
    public void logoutClearsUserAndGatesEntries() {
        // Logs in directly before MainActivity starts, so the tab opens with the token and cached
        // user already in place.
        login("13800000001");
        View me = meTab();
        waitFor("the user on the me tab", () -> "小明".equals(text(me, R.id.tv_nick))
                && "20".equals(text(me, R.id.jifen_sum)));

        // The logout button asks for confirmation in an AlertDialog, and its positive button
        // performs the logout.
        tap(me.findViewById(R.id.btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the logged-out tab", () -> "请登录".equals(text(me, R.id.tv_nick)));
        assertEquals("", MyPreferenceManager.getString("token", ""));
        assertNull(UserInfo.getUser());
        // Each counter on the tab falls back to 0 once the user is gone.
        for (int id : new int[]{R.id.shoucang_num, R.id.jifen_sum, R.id.tv_yaoqing, R.id.tougao_sum}) {
            assertEquals("0", text(me, id));
        }

        // With no user, this entry opens the login screen instead of its own page.
        tap(me.findViewById(R.id.ll_tougao));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsClearedWithItsMessage() {
        // The server rejects this token as expired; opening the me tab sends the request that
        // returns the expiry message.
        MyPreferenceManager.commitString("token", "expired");
        View me = meTab();
        waitFor("the expiry message", () -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyPreferenceManager.getString("token", ""));
        assertEquals("请登录", text(me, R.id.tv_nick));
    }

    /** MainActivity with the 我的 tab shown; its root view. */
    private View meTab() {
        main = start(MainActivity.class, null);
        View root = root(main);
        root.findViewById(R.id.main_tab_me).performClick();
        // The tab switch and fragment setup finish on the looper, so the test waits for the
        // nickname view before using it.
        waitFor("the me tab", () -> root.findViewById(R.id.tv_nick).isShown());
        return root;
    }

    private RegisterActivity openFromLogin(int entry) {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, entry);
        // Both the register entry and the forgot-password entry open RegisterActivity; each test
        // checks the screen's title to tell which form it shows.
        return start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private String requestCode(Activity screen, String mobile) {
        type(screen, R.id.reg_phone, mobile);
        click(screen, R.id.reg_get_code);
        waitFor("发送成功", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(mobile);
    }

    private void submitPassword(Activity screen, String password, String done) {
        type(screen, R.id.reg_password, password);
        type(screen, R.id.reg_password2, password);
        click(screen, R.id.reg_submit);
        waitFor(done, () -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    /** Points the app at a server that answers every request with an HTML page. */
    private static HttpServer htmlPageServer() {
        try {
            // Port 0 lets the OS pick a free port, which is read back below for the api.server
            // property.
            HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            proxy.createContext("/", exchange -> {
                byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
                // Status 200 with an HTML body gives the app a successful reply that it cannot
                // parse as JSON.
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            });
            proxy.start();
            System.setProperty("api.server", "http://127.0.0.1:" + proxy.getAddress().getPort());
            return proxy;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The status of a password login at the stand-in. */
    private int login(String mobile, String password) {
        // The password passes through BackendServer.encrypt before it is sent; in these tests a
        // status of 1 means the login succeeded.
        return call("user/login", null, "mobile", mobile, "password", BackendServer.encrypt(password),
                "registration_id", "").get("status").getAsInt();
    }

    private static View root(Activity activity) {
        // The decor view holds the whole window, so a search from it reaches any view on screen.
        return activity.getWindow().getDecorView();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Taps, then idles so ButterKnife's debounce lets the next tap through. */
    private static void click(Activity screen, int id) {
        tap(screen.findViewById(id));
    }
}
