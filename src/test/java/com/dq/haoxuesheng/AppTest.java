package com.dq.haoxuesheng;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.app.UserInfo;
import com.dq.haoxuesheng.entity.User;
import com.dq.haoxuesheng.ui.fragment.PersonalFragment;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh backend stand-in per test on a free port, the app pointed at it
 * through the api.server property, and helpers that wait for replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        // ButterKnife ignores taps until a post re-enables them; a test that ended on a tap may
        // have left that post unrun.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The start.port property can fix the port, and 0 picks a free one.
        server = BackendServer.start(Integer.getInteger("start.port", 0));
        // Set per test, since each test gets a new port.
        System.setProperty("api.server", server.origin());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so the next test does not start against this test's server.
        System.clearProperty("api.server");
        EventBus.clearCaches();
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock time is used because replies arrive on network threads, which idling the
        // looper does not advance.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what the network threads posted back to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps, then idles: ButterKnife drops a second tap until the looper has run. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 我的 tab's own view (the 消息 tab reuses its ids line01-03). */
    protected static View meTabView(MainActivity main) {
        // Found by type because the two tabs share ids. get() throws if the fragment is not added.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalFragment).findFirst().get().getView();
    }

    /** Runs the delayed posts (the lists' 800 ms refresh and load-more). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Points the app at a port where nothing listens: its requests fail until {@link #serverUp}. */
    protected static void serverDown() {
        // The socket is closed at the end of the try, so nothing listens on that port and
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("api.server", "http://127.0.0.1:" + socket.getLocalPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected void serverUp() {
        System.setProperty("api.server", server.origin());
    }

    /** Lays the list out tall enough for all its rows, which also binds its load-more row. */
    protected static RecyclerView layOut(RecyclerView recycler) {
        // 20000px tall so every row is laid out and none is left off screen.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler;
    }

    /**
     * Pulls the list down; the layout then calls its listener when the spinner's animation ends,
     * which Robolectric never draws, so the listener is called here.
     */
    protected static void pullDown(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        // All events share time t. The moves go from 120 to 1500 in 40px steps, well past the
        // trigger distance.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 120; y <= 1500; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 1500, 0));
        assertTrue(swipe.isRefreshing());
        // Reflection reaches the private mListener field.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /**
     * Pulls the list down with the stand-in unreachable: the rows are emptied at once, and the
     * adapter must be told, or the list binds and taps rows that are gone.
     */
    protected static void refreshEmptiesRows(SwipeRefreshLayout swipe, RecyclerView recycler) {
        // An array so the anonymous observer can set it.
        boolean[] told = {false};
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        serverDown();
        pullDown(swipe);
        // Waits out the list's refresh delay.
        idleFor(Config.refresh);
        assertTrue("rows emptied without telling the adapter", told[0]);
    }

    /**
     * With the list's rows shown and more to come, makes the next load-more fail (nothing listens
     * at api.server), waits for the retry row, brings the stand-in back and taps that row: the
     * list then asks again for the page that failed.
     */
    protected void loadMoreFailsThenRetry(RecyclerView recycler) {
        serverDown();
        layOut(recycler);
        idleFor(0); // the load-more row posts the request, which then waits 800 ms
        idleFor(Config.refresh);
        // Laid out again on every check, as the retry row appears only after a rebind.
        waitFor("the retry row", () -> shows(layOut(recycler), "加载失败，点击重试"));
        serverUp();
        // The retry row is the last child.
        View row = recycler.getChildAt(recycler.getChildCount() - 1);
        assertEquals("加载失败，点击重试", ((TextView) row).getText().toString());
        row.performClick();
        // Laid out again so the load-more row binds and posts the new request.
        layOut(recycler);
        idleFor(0);
        idleFor(Config.refresh);
    }

    /** Logs the seeded user in as the login screen does: token and cached user in the prefs. */
    protected User login(String mobile) {
        String token = server.tokenFor(mobile);
        // commitString writes synchronously, so the app sees the token at once.
        MyPreferenceManager.commitString("token", token);
        JsonObject reply = call("basic/getUserDate", token);
        User user = new Gson().fromJson(reply.get("data"), User.class);
        UserInfo.setUser(user);
        return user;
    }

    /** Calls the stand-in directly (form POST), to check what the app stored there. */
    protected JsonObject call(String path, String token, String... params) {
        FormBody.Builder body = new FormBody.Builder();
        // params are name, value pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.origin() + "/api/" + path)
                .header("token", token == null ? "" : token).post(body.build()).build();
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build()
                .newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Text of the view with this id, found under the root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether some TextView under the root shows exactly or contains this text. */
    protected static boolean shows(View root, String part) {
        // An invisible or gone view hides its whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contains also covers an exact match. An empty part matches any visible TextView.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
