/*
 * Robolectric tests that log 小明 in, open each entry of the 我的 tab on MainActivity and check the
 * list screen it starts: its rows, totals, paging, deletion and the screen a tapped row leads to.
 * Each test first runs meTab, which fills the shared fields main, me and token; open then taps an
 * entry, checks the intent MainActivity recorded and starts that screen from it. Some tests add
 * data before the screen loads, either through call with the saved token or by editing server.db
 * under its lock. column lays a RecyclerView out on a tall fixed canvas so its rows exist as
 * children, and tapRow and assertOpens check the intent a row click starts.
 */
package com.dq.haoxuesheng;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dq.haoxuesheng.base.MyBaseWebViewActivity;
import com.dq.haoxuesheng.ui.activity.classify.JiaoLiuComment2Activity;
import com.dq.haoxuesheng.ui.activity.classify.JiaoliuDetailPingLunActivity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEActivity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEComment2Activity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEDetailPingLunActivity;
import com.dq.haoxuesheng.ui.activity.home.Comment2Activity;
import com.dq.haoxuesheng.ui.activity.home.ListActivity;
import com.dq.haoxuesheng.ui.activity.home.ZuoWenDetailActivity;
import com.dq.haoxuesheng.ui.activity.person.MyCommentActivity;
import com.dq.haoxuesheng.ui.activity.person.MyContributeActivity;
import com.dq.haoxuesheng.ui.activity.person.MyLianActivity;
import com.dq.haoxuesheng.ui.activity.person.MyZanActivity;
import com.dq.haoxuesheng.utils.MyPreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own lists behind the 我的 tab, and the prize page. */
public class MyListsJobsTest extends AppTest {
    /**
     * Set by meTab; open reads the intents this activity records as started.
     */
    private MainActivity main;
    /**
     * The 我的 tab view that open clicks entries on; meTab sets it once the profile has loaded.
     */
    private View me;
    /**
     * The login token saved by meTab, passed to call so a test can act as 小明 directly on the
     * backend.
     */
    private String token;

    @Test
    public void myCommentsPageWithTotalAndOpenTheirScreen() {
        meTab();
        // With these five comments the header total reads 11, one more than the 10 rows of page 1,
        // so the last row can only come from page 2.
        for (int i = 0; i < 5; i++) {
            call("home/criticAdd", token, "article_id", "3", "content", "新评论" + i);
        }
        MyCommentActivity comments = open(R.id.line02, MyCommentActivity.class);
        RecyclerView recycler = comments.findViewById(R.id.recycler);
        // Page 1 holds 10 rows even though 11 comments exist.
        waitFor("page 1", () -> column(recycler, R.id.txt).size() == 10);
        assertEquals("全部评论(11)", text(comments.getWindow().getDecorView(), R.id.text));
        assertEquals("小明", column(recycler, R.id.txt_name).get(0));
        loadMoreFailsThenRetry(recycler);
        // Eleven rows appear only once page 2 has loaded after loadMoreFailsThenRetry.
        waitFor("page 2", () -> column(recycler, R.id.txt).size() == 11);
        // Rows are checked by index, so the order in which the list shows comments matters here.
        assertEquals(Arrays.asList("妈妈辛苦了。", "谢谢你的喜欢！", "谢谢你的建议！"),
                column(recycler, R.id.txt).subList(5, 8));

        // One route per tapped row, as {screen class, id extra, fid extra}; null means the intent
        // must carry no such extra.
        Object[][] routes = {{ZuoWenDetailActivity.class, "1", null}, {Comment2Activity.class, "1", "1"},
                {ShanEComment2Activity.class, "1", "2"}, {ShanEDetailPingLunActivity.class, "1", null},
                {JiaoliuDetailPingLunActivity.class, "2", null}, {JiaoLiuComment2Activity.class, "1", "1"}};
        // Row 5 + i is tapped for i = 0 to 5, so rows 5 to 10, the last six of the 11, are matched
        // against routes in order.
        for (int i = 0; i < routes.length; i++) {
            assertOpens(tapRow(comments, recycler, 5 + i), routes[i]);
        }
        refreshEmptiesRows(comments.findViewById(R.id.swipe_refresh), recycler);
    }

    @Test
    public void myContributionsShowStatusAndDeleteAfterConfirming() {
        meTab();
        // Added in this order, so 违规的稿 ends up third from the end of server.db.articles and 审核的稿
        // last, as the indexes below assume.
        for (String title : new String[]{"违规的稿", "上线的稿", "审核的稿"}) {
            call("learn/articleAdd", token, "title", title, "content", "这是一篇用来测试的投稿内容。");
        }
        // The review states are written straight into the backend's store while holding its
        // monitor, so no other code that locks server.db sees a half-done change.
        synchronized (server.db) {
            // 违规的稿 gets review 2 and 上线的稿 review 1, while 审核的稿 keeps the value it was added with;
            // the status column below shows 2 reads [违规] and 1 reads [已上线].
            server.db.articles.get(server.db.articles.size() - 3).review = "2";
            server.db.articles.get(server.db.articles.size() - 2).review = "1";
        }
        MyContributeActivity mine = open(R.id.ll_tougao, MyContributeActivity.class);
        RecyclerView recycler = mine.findViewById(R.id.recycler);
        waitFor("the contributions", () -> column(recycler, R.id.txt_title).size() == 3);
        // The list shows the newest contribution first, the reverse of the order they were added.
        assertEquals(Arrays.asList("《审核的稿》", "《上线的稿》", "《违规的稿》"), column(recycler, R.id.txt_title));
        assertEquals(Arrays.asList("[审核中]", "[已上线]", "[违规]"), column(recycler, R.id.txt_status));

        // Records the item count at each onChanged, to prove the adapter emptied its rows and
        // notified before the reload filled them again.
        List<Integer> rowsWhenTold = new ArrayList<>();
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rowsWhenTold.add(recycler.getAdapter().getItemCount());
            }
        });
        // Deletes row 1, 上线的稿, which happens only after the confirmation dialog's positive button
        // is pressed.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the reload", () -> column(recycler, R.id.txt_title).size() == 2);
        // The first notification arrived with 0 items, so the rows were cleared and the view told
        // before the two remaining rows came back.
        assertEquals("the rows emptied for the reload, told", 0, (int) rowsWhenTold.get(0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("《审核的稿》", "《违规的稿》"), column(recycler, R.id.txt_title));
        // The backend's own total agrees with what the screen shows after the delete.
        assertEquals(2, call("basic/myArticle", token).getAsJsonObject("data").get("total").getAsInt());
        refreshEmptiesRows(mine.findViewById(R.id.swipe_refresh), recycler);
    }

    @Test
    public void collectedEssayShowsInMyCollections() {
        meTab();
        // Essay 1 is opened directly, with its id as the only extra, after the 我的 tab is already
        // up.
        Intent intent = new Intent().putExtra("id", "1");
        ZuoWenDetailActivity essay = start(ZuoWenDetailActivity.class,
                intent.setClass(main, ZuoWenDetailActivity.class));
        waitFor("the essay", () -> shows(essay.getWindow().getDecorView(), "我的妈妈"));
        essay.findViewById(R.id.img_shou).performClick();
        waitFor("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        ListActivity list = open(R.id.ll_shoucang, ListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Two rows after collecting one essay means one collection existed before this test.
        waitFor("the collections", () -> column(recycler, R.id.txt_home_title).size() == 2);
        assertEquals(Arrays.asList("我的妈妈", "秋天的校园"), column(recycler, R.id.txt_home_title));
        assertTrue(shows(list.getWindow().getDecorView(), "我的收藏"));
        // Row 0, 我的妈妈, opens essay 1 with no fid extra.
        assertOpens(tapRow(list, recycler, 0), new Object[]{ZuoWenDetailActivity.class, "1", null});
    }

    @Test
    public void myLikesOpenWhatWasLiked() {
        meTab();
        // Adds one forum like on post 3 and one comment like on critic 1; the total of 3 asserted
        // below means one like was already there.
        call("forum/forumZan", token, "id", "3");
        call("home/CriticLike", token, "critic_id", "1");
        MyZanActivity likes = open(R.id.line03, MyZanActivity.class);
        RecyclerView recycler = likes.findViewById(R.id.recycler);
        waitFor("the likes", () -> column(recycler, R.id.txt).size() == 3);
        assertEquals("全部点赞(3)", text(likes.getWindow().getDecorView(), R.id.text));
        assertEquals("秋天的校园", column(recycler, R.id.txt).get(2));
        // Each tapped intent is reduced to "short class name, id, fid", so the check below does
        // not depend on the order of the rows.
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Intent next = tapRow(likes, recycler, i);
            opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("id") + " " + next.getStringExtra("fid"));
        }
        // Three rows give three strings, so containsAll with three distinct entries means each row
        // opens one of these screens.
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList(".ui.activity.home.ZuoWenDetailActivity 2 null",
                ".ui.activity.classify.ShanEDetailPingLunActivity 3 null", ".ui.activity.home.Comment2Activity 1 1")));
    }

    @Test
    public void myStudyExchangePostsListed() {
        meTab();
        ShanEActivity posts = open(R.id.line01, ShanEActivity.class);
        RecyclerView recycler = posts.findViewById(R.id.recycler_view);
        // Only 小明's two posts are listed, as the name column shows.
        waitFor("my posts", () -> column(recycler, R.id.ep_text).size() == 2);
        assertEquals(Arrays.asList("坚持每天写日记第三十天！", "谁有好的作文开头方法，分享一下吧。"), column(recycler, R.id.ep_text));
        assertEquals(Arrays.asList("小明", "小明"), column(recycler, R.id.txt_name));
        // Row 1 opens post 2 with no fid extra.
        assertOpens(tapRow(posts, recycler, 1), new Object[]{ShanEDetailPingLunActivity.class, "2", null});
    }

    @Test
    public void myWritingPracticeListed() {
        meTab();
        MyLianActivity practice = open(R.id.line04, MyLianActivity.class);
        RecyclerView recycler = practice.findViewById(R.id.recycler);
        // Exactly one practice entry is listed for 小明.
        waitFor("my practice", () -> column(recycler, R.id.lian_title).size() == 1);
        assertEquals("练笔：写一写你的同桌", column(recycler, R.id.lian_title).get(0));
        assertTrue(column(recycler, R.id.lian_content).get(0).startsWith("我的同桌是一个爱笑的女孩"));
        assertOpens(tapRow(practice, recycler, 0), new Object[]{JiaoliuDetailPingLunActivity.class, "1", null});
    }

    @Test
    public void prizeEntryOpensWebPageWithUserId() {
        meTab();
        MyBaseWebViewActivity page = open(R.id.ll_yaoqing, MyBaseWebViewActivity.class);
        assertEquals("免费抽奖", text(page.getWindow().getDecorView(), R.id.base_title));
        // The prize page URL carries id=1 as its query, read from the WebView's last loaded URL.
        assertEquals("https://portal.example/index/Prize/award?id=1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Logs 小明 in and opens the 我的 tab, waiting for the profile. */
    private void meTab() {
        // Logging in first stores the token read on the next line; MainActivity is started only
        // after that, so the 我的 tab loads 小明's profile.
        login("13800000001");
        token = MyPreferenceManager.getString("token", "");
        main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.main_tab_me));
        me = meTabView(main);
        // The nickname equal to 小明 marks the profile as loaded, so later entry clicks act as a
        // logged-in user.
        waitFor("the profile", () -> text(me, R.id.tv_nick).equals("小明"));
    }

    /** Taps a 我的 entry and starts the screen it names, with its intent. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        me.findViewById(entry).performClick();
        // Robolectric records the intent instead of launching the screen, so its target class is
        // checked here and the screen is started from that intent by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Texts of the view with this id in each laid-out row, top to bottom. */
    private static List<String> column(RecyclerView recycler, int id) {
        // Measuring and laying out at 1080 by 20000 pixels gives room for every row, so a child
        // view exists for each one, not just a screen's worth.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View view = recycler.getChildAt(i).findViewById(id);
            // Missing or hidden views add nothing, so the list can be shorter than the number of
            // rows.
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                out.add(((TextView) view).getText().toString());
            }
        }
        return out;
    }

    private static Intent tapRow(Activity activity, RecyclerView recycler, int i) {
        // Called with id 0 only for its layout side effect, so the view holder at position i
        // exists; the returned list is ignored.
        column(recycler, 0);
        recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null intent means the row click started no screen.
        assertTrue("row " + i + " opened nothing", next != null);
        return next;
    }

    /** route = {screen class, id extra, fid extra}. */
    private static void assertOpens(Intent intent, Object[] route) {
        // A null in route matches an absent extra, since getStringExtra returns null for a missing
        // key.
        assertEquals(((Class<?>) route[0]).getName(), intent.getComponent().getClassName());
        assertEquals(route[1], intent.getStringExtra("id"));
        assertEquals(route[2], intent.getStringExtra("fid"));
    }
}
