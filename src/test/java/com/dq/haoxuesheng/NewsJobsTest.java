/*
 * Robolectric tests for the 消息 tab of MainActivity: the three unread badges size1, size2 and
 * size3, and the comment, like and notice screens that its rows open. openNewsTab fills the shared
 * fields main and root, and counts joins the three badges into one string such as "2,3,2" so a
 * test can wait on all of them with one condition. openLine checks the intent a row click records
 * and starts that screen from it; column, tapRow and assertOpens then read the rows and check
 * where each row leads. The tests expect each screen to zero only its own badge once opened.
 */
package com.dq.haoxuesheng;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.ui.activity.classify.JiaoliuDetailPingLunActivity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEDetailPingLunActivity;
import com.dq.haoxuesheng.ui.activity.home.Comment2Activity;
import com.dq.haoxuesheng.ui.activity.login.LoginActivity;
import com.dq.haoxuesheng.ui.activity.news.MyComment2Activity;
import com.dq.haoxuesheng.ui.activity.news.MyZan2Activity;
import com.dq.haoxuesheng.ui.activity.news.NoticeActivity;
import com.dq.haoxuesheng.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 消息 tab: unread counts, comment and like notifications, system notices. */
public class NewsJobsTest extends AppTest {
    /**
     * Set by openNewsTab; openLine reads the intents it records as started.
     */
    private MainActivity main;
    /**
     * The main screen's decor view, where the badges, the tab buttons and the news rows are looked
     * up.
     */
    private View root;

    private void openNewsTab() {
        main = start(MainActivity.class, null);
        root = main.getWindow().getDecorView();
        root.findViewById(R.id.main_tab_news).performClick();
        // The first badge becoming shown marks the 消息 tab as switched in.
        waitFor("the news tab", () -> root.findViewById(R.id.size1).isShown());
    }

    /**
     * The order is comments, likes, notices: opening line01, line02 and line03 in turn clears the
     * first, second and third number.
     */
    private String counts() {
        return text(root, R.id.size1) + "," + text(root, R.id.size2) + "," + text(root, R.id.size3);
    }

    /** Taps a news row and returns the screen it starts, started with that intent. */
    private <T extends Activity> T openLine(int line, Class<T> type) {
        root.findViewById(line).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the intent, so the screen is started by hand from it after its
        // class is checked.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Texts of the view with this id in each laid-out row, top to bottom. */
    private static List<String> column(RecyclerView recycler, int id) {
        // A 1080 by 20000 pixel layout gives room for every row, so each one has a child view to
        // read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View view = recycler.getChildAt(i).findViewById(id);
            // Hidden text views are counted too, so the size equals the number of laid-out rows
            // that contain the view.
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
        }
        return out;
    }

    /** Taps row i and returns the started intent. */
    private static Intent tapRow(Activity activity, RecyclerView recycler, int i) {
        // Lays the list out first so the view holder at position i exists before it is clicked.
        column(recycler, R.id.txt);
        recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> type, String id, String fid) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A null id or fid expects that extra to be absent from the intent.
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(fid, intent.getStringExtra("fid"));
    }

    @Test
    public void countsAppearAfterLoginAndResetAfterLogout() {
        openNewsTab();
        // Logged out, every badge reads 0.
        assertEquals("0,0,0", counts());

        // While logged out, the comments row leads to LoginActivity instead of the comment list.
        LoginActivity login = openLine(R.id.line01, LoginActivity.class);
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText("123456");
        login.findViewById(R.id.butLogin).performClick();
        // After logging in, all three badges fill in, and the login screen closes itself.
        waitFor("the counts after login", () -> counts().equals("2,3,2"));
        assertTrue(login.isFinishing());

        root.findViewById(R.id.main_tab_me).performClick();
        waitFor("the me tab", () -> root.findViewById(R.id.btn).isShown());
        // The 我的 tab's btn asks for confirmation, and the dialog's positive button logs out, which
        // drops every badge back to 0.
        root.findViewById(R.id.btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the counts reset", () -> counts().equals("0,0,0"));
    }

    @Test
    public void commentNotificationsOpenTheirScreenAndClearTheCount() {
        login("13800000001");
        openNewsTab();
        waitFor("the counts", () -> counts().equals("2,3,2"));

        MyComment2Activity comments = openLine(R.id.line01, MyComment2Activity.class);
        RecyclerView recycler = comments.findViewById(R.id.recycler);
        waitFor("the comment rows", () -> column(recycler, R.id.txt).size() == 2);
        assertEquals(Arrays.asList("可以先用一句名言开头。", "写得真生动！"), column(recycler, R.id.txt));
        assertEquals(Arrays.asList("小红", "小红"), column(recycler, R.id.txt_name));
        // Opening the comment list clears only the first badge; the like and notice counts stay.
        waitFor("the comment count cleared", () -> counts().equals("0,3,2"));
        idleFor(0);
        // Idling for Config.refresh lets work scheduled that far ahead run; page 2 comes back
        // empty, so the rows stay at 2 and the list shows 没有更多了.
        idleFor(Config.refresh);
        waitFor("the empty page 2", () -> column(recycler, R.id.txt).size() == 2 && shows(recycler, "没有更多了"));

        // Each notification row opens the screen of what was commented on; neither row carries a
        // fid extra.
        assertOpens(tapRow(comments, recycler, 0), ShanEDetailPingLunActivity.class, "2", null);
        assertOpens(tapRow(comments, recycler, 1), JiaoliuDetailPingLunActivity.class, "1", null);
        refreshEmptiesRows(comments.findViewById(R.id.swipe_refresh), recycler);
    }

    @Test
    public void likeNotificationsOpenTheirScreenAndClearTheCount() {
        login("13800000001");
        openNewsTab();
        waitFor("the counts", () -> counts().equals("2,3,2"));

        MyZan2Activity likes = openLine(R.id.line02, MyZan2Activity.class);
        RecyclerView recycler = likes.findViewById(R.id.recycler);
        waitFor("the like rows", () -> column(recycler, R.id.txt).size() == 3);
        assertEquals("妈妈辛苦了。", column(recycler, R.id.txt).get(0));
        assertTrue(shows(likes.getWindow().getDecorView(), "全部点赞(3)"));
        // Opening the like list clears only the middle badge.
        waitFor("the like count cleared", () -> counts().equals("2,0,2"));

        // Only row 0 opens a screen with a fid extra: Comment2Activity with id 3 and fid 1.
        assertOpens(tapRow(likes, recycler, 0), Comment2Activity.class, "3", "1");
        assertOpens(tapRow(likes, recycler, 1), ShanEDetailPingLunActivity.class, "2", null);
        assertOpens(tapRow(likes, recycler, 2), JiaoliuDetailPingLunActivity.class, "1", null);
        refreshEmptiesRows(likes.findViewById(R.id.swipe_refresh), recycler);
    }

    @Test
    public void systemNoticesShowTitleContentAndTime() {
        login("13800000001");
        openNewsTab();
        waitFor("the counts", () -> counts().equals("2,3,2"));

        NoticeActivity notices = openLine(R.id.line03, NoticeActivity.class);
        RecyclerView recycler = notices.findViewById(R.id.notice_recycler);
        waitFor("the notices", () -> column(recycler, R.id.notice_title).size() == 2);
        // Notices are listed newest first.
        assertEquals(Arrays.asList("投稿活动开始啦", "欢迎使用好学生"), column(recycler, R.id.notice_title));
        assertTrue(column(recycler, R.id.notice_content).get(1).startsWith("欢迎来到好学生！"));
        // The expected times are built with TimeUtils.format from each notice's millisecond time,
        // so the test follows whatever that formatter prints.
        assertEquals(Arrays.asList(TimeUtils.format(1560124800000L), TimeUtils.format(1559260800000L)),
                column(recycler, R.id.notice_time));
        // Opening the notices clears only the third badge.
        waitFor("the notice count cleared", () -> counts().equals("2,3,0"));
        refreshEmptiesRows(notices.findViewById(R.id.notice_refresh), recycler);
    }
}
