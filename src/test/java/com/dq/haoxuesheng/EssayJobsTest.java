/*
 * Drives the essay detail screen and its two comment screens end to end against the test server
 * held in `server`, checking both what the views show and what the server's data or API reports
 * afterwards. A test logs in through token() when it needs a user, opens a screen with an Intent
 * carrying the essay id, and then blocks in waitFor until the asynchronous reply reaches the
 * views. The private helpers at the end find list rows by laying the RecyclerView out at a fixed
 * 1080x1920 size, because a position has no view holder until it is laid out. rows() leaves out a
 * trailing load-more row so that counts match the data.
 */
package com.dq.haoxuesheng;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.ui.activity.home.Comment2Activity;
import com.dq.haoxuesheng.ui.activity.home.ZuoWenDetailActivity;
import com.dq.haoxuesheng.ui.activity.login.LoginActivity;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading, liking, collecting and reporting an essay; its comments and a comment thread. */
public class EssayJobsTest extends AppTest {

    @Test
    public void readEssayLikeAndCollectAndReturnTheLikeCount() {
        // The returned token is used for direct API calls through call(), which checks server
        // state independently of the screen.
        String token = token("13800000001");
        ZuoWenDetailActivity a = essay("1");
        View root = a.getWindow().getDecorView();
        // Seeded starting state of essay 1: 13 likes and the not-liked icon. Each like step below
        // is measured against these values.
        assertTrue(text(root, R.id.tv_content).startsWith("我的妈妈有一双会说话的眼睛"));
        assertEquals("王小明", text(root, R.id.tv_type4));
        assertEquals("13", text(root, R.id.txt_zan));
        assertEquals(R.mipmap.ic_zan1, icon(root, R.id.img_zan));

        // One tap raises the count from 13 to 14 and swaps the icon. The server's is_zan then
        // reads "1" for this user's token.
        tap(root.findViewById(R.id.img_zan));
        waitFor("the like", () -> text(root, R.id.txt_zan).equals("14"));
        assertEquals(R.mipmap.ic_zan2, icon(root, R.id.img_zan));
        assertEquals("1", call("home/content", token, "id", "1").getAsJsonObject("data").get("is_zan").getAsString());

        // Collecting toggles: the first tap collects and the second uncollects. Each state is told
        // apart by its toast, its icon and the server's is_collect value, read by collected().
        tap(root.findViewById(R.id.img_shou));
        waitFor("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_shou2, icon(root, R.id.img_shou));
        assertEquals("1", collected(token));
        tap(root.findViewById(R.id.img_shou));
        waitFor("the uncollect", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_shou1, icon(root, R.id.img_shou));
        assertEquals("0", collected(token));

        // Back finishes with RESULT_OK and a "zan" extra of 14, the count after the like, so the
        // screen that opened the essay receives the new count.
        tap(root.findViewById(R.id.base_back));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(14, shadowOf(a).getResultIntent().getIntExtra("zan", 0));

        // Puts HTML with a literal percent sign into the essay that is opened next with id "2".
        // The page handed to the WebView must start with that HTML unchanged and end with an
        // appended script tag.
        server.db.articles.get(1).content = "<p style=\"color:#c00\">得了100%的好评</p>";
        ZuoWenDetailActivity html = start(ZuoWenDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ZuoWenDetailActivity.class).putExtra("id", "2"));
        waitFor("the essay page", () -> text(html.getWindow().getDecorView(), R.id.tv_title).equals("秋天的校园"));
        String page = shadowOf((WebView) html.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.startsWith("<p style=\"color:#c00\">得了100%的好评</p><script") && page.endsWith("</script>"));
    }

    @Test
    public void reportListsCategoriesAndSendsTheChosenOne() {
        // Reporting needs a logged-in user; the report row's user_id of "1" is the user behind
        // this mobile number.
        token("13800000001");
        ZuoWenDetailActivity a = essay("1");
        tap(a.findViewById(R.id.img_jubao));
        // The dialog's categories come from the server, so the wait lasts until a category row is
        // actually shown.
        waitFor("the report dialog", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告营销"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(rowWith(dialog.findViewById(R.id.recycler_dialog), "广告营销"));
        waitFor("the report", () -> "我们已经收到你的举报".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The first stored report records the essay, the chosen category's id "3" and the user.
        Map<String, String> report = server.db.reports.get(0);
        assertEquals("1", report.get("article_id"));
        assertEquals("3", report.get("category_id"));
        assertEquals("1", report.get("user_id"));
    }

    @Test
    public void tapsBeforeTheEssayArrivesDoNothing() {
        // With the server stopped the essay never loads. Taps on comments and like must then open
        // no popup and start no activity, such as a login screen.
        server.stop();
        ZuoWenDetailActivity a = start(ZuoWenDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ZuoWenDetailActivity.class).putExtra("id", "1"));
        tap(a.findViewById(R.id.txt_pinglun));
        tap(a.findViewById(R.id.img_zan));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void commentListPagesAddsLikesAndDeletesComments() {
        // Gets a second user's token without logging the app in. The ten comments added to essay 1
        // go past one page of 10, so the list has a page 2.
        String red = server.tokenFor("13800000002");
        for (int i = 1; i <= 10; i++) {
            call("home/criticAdd", red, "article_id", "1", "content", "第" + i + "条评论");
        }
        ZuoWenDetailActivity a = essay("1");
        tap(a.findViewById(R.id.txt_pinglun));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.recycler);
        // Page 1 holds 10 rows, while the header shows the server's total of 13.
        waitFor("page 1", () -> rows(list) == 10 && text(popup, R.id.txt_num).equals("评论13"));
        // Scrolling to the last item and laying out triggers load-more. Each poll idles for
        // Config.refresh so the delayed load can run, until the list reaches 12 rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        waitFor("page 2", () -> {
            idleFor(Config.refresh);
            return rows(list) == 12;
        });
        assertTrue(has(list, "妈妈辛苦了"));

        EditText input = popup.findViewById(R.id.edit_detail);
        View send = popup.findViewById(R.id.txt_send);
        // An empty input is rejected with a toast before any request is sent.
        tap(send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The app has no logged-in user yet, so both sending and liking a comment open
        // LoginActivity. assertLoginOpened consumes the started intent.
        input.setText("写得真好");
        tap(send);
        assertLoginOpened(a);
        tap(rowWith(list, "第10条评论").findViewById(R.id.img_zan));
        assertLoginOpened(a);

        // Logs user 1 in and retypes the text. A successful send reloads the first page (10 rows)
        // with the new comment and raises the header count to 14.
        token("13800000001");
        input.setText("写得真好");
        tap(send);
        waitFor("the new comment", () -> rows(list) == 10 && has(list, "写得真好"));
        assertEquals("评论14", text(popup, R.id.txt_num));

        // A second tap on the same like icon undoes the first, so the count goes 0, 1, 0.
        tap(rowWith(list, "第10条评论").findViewById(R.id.img_zan));
        waitFor("the comment like", () -> text(rowWith(list, "第10条评论"), R.id.txt_zan_num).equals("1"));
        tap(rowWith(list, "第10条评论").findViewById(R.id.img_zan));
        waitFor("the comment unlike", () -> text(rowWith(list, "第10条评论"), R.id.txt_zan_num).equals("0"));

        // Tapping the text of one's own comment asks for confirmation before deleting it.
        // Afterwards the API count, queried without a token, is back to 13.
        tap(rowWith(list, "写得真好").findViewById(R.id.tv_content));
        confirm("是否删除评论？");
        waitFor("the deletion", () -> rows(list) == 10 && !has(list, "写得真好"));
        assertEquals(13, call("home/critic", "", "id", "1", "limit", "10", "page", "1")
                .getAsJsonObject("data").get("count").getAsInt());
    }

    @Test
    public void commentThreadRepliesLikesAndDeletes() {
        // Opens the thread for comment "fid" 1 on essay 1. Before any change it shows that comment
        // and its single reply, and the header count reads 1.
        token("13800000002");
        Comment2Activity a = start(Comment2Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                Comment2Activity.class).putExtra("id", "1").putExtra("fid", "1"));
        View root = a.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recycler);
        waitFor("the thread", () -> shows(root, "写得很感人") && rows(list) == 1);
        assertTrue(shows(rowWith(list, "谢谢你的喜欢！"), "小明"));
        assertEquals("评论1", text(root, R.id.txt_num));

        // The top comment's like goes to 3 and the reply's like goes to 1, each shown in its own
        // txt_zan_num.
        tap(root.findViewById(R.id.img_zan));
        waitFor("the comment like", () -> text(root, R.id.txt_zan_num).equals("3"));
        assertEquals(R.mipmap.ic_zan2, icon(root, R.id.img_zan));
        tap(rowWith(list, "谢谢你的喜欢！").findViewById(R.id.img_zan));
        waitFor("the reply like", () -> text(rowWith(list, "谢谢你的喜欢！"), R.id.txt_zan_num).equals("1"));

        // A reply to the top comment is listed without an "@name" prefix.
        EditText input = root.findViewById(R.id.edit_detail);
        tap(root.findViewById(R.id.txt_send));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        input.setText("说得对");
        tap(root.findViewById(R.id.txt_send));
        waitFor("the reply to the comment", () -> rows(list) == 2 && has(list, "说得对"));
        assertFalse(has(list, "@小红"));

        // Tapping a reply's author name sets the input hint to "@" plus that name. The next reply
        // is then shown as "@name: text" and the count becomes 3.
        tap(rowWith(list, "谢谢你的喜欢！").findViewById(R.id.txt_name));
        assertEquals("@小明", input.getHint().toString());
        input.setText("不客气");
        tap(root.findViewById(R.id.txt_send));
        waitFor("the reply to the reply", () -> rows(list) == 3 && has(list, "@小明: 不客气"));
        assertEquals("评论3", text(root, R.id.txt_num));

        // Deleting a reply removes it from the list and leaves the server's count of the thread's
        // replies at "2".
        tap(rowWith(list, "说得对").findViewById(R.id.tv_content));
        confirm("是否删除评论？");
        waitFor("the deletion", () -> rows(list) == 2 && !has(list, "说得对"));
        assertEquals("2", call("home/criticTwo", "", "critic_id", "1", "limit", "10", "page", "1")
                .getAsJsonObject("data").get("count").getAsString());
    }

    /**
     * Logs in through the app and returns the token that login stored in preferences.
     */
    private String token(String mobile) {
        login(mobile);
        return MyPreferenceManager.getString("token", "");
    }

    /**
     * Waits for the title of essay 1, so this helper only suits id "1".
     */
    private ZuoWenDetailActivity essay(String id) {
        ZuoWenDetailActivity a = start(ZuoWenDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ZuoWenDetailActivity.class).putExtra("id", id));
        View root = a.getWindow().getDecorView();
        waitFor("the essay", () -> text(root, R.id.tv_title).equals("我的妈妈"));
        return a;
    }

    private String collected(String token) {
        // Reads is_collect for essay 1 from the server as this token's user.
        JsonObject reply = call("home/content", token, "id", "1");
        return reply.getAsJsonObject("data").get("is_collect").getAsString();
    }

    private static int icon(View root, int id) {
        // Returns the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertLoginOpened(Activity a) {
        // Consumes the next started intent, so a later check sees only activities started after
        // this one.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void confirm(String message) {
        // Expects the latest dialog to be an AlertDialog showing this message, and confirms it
        // with the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), message));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void layout(RecyclerView list) {
        // Exact 1080x1920 specs give the list a real size, so it lays out rows and creates view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Data rows of a list whose only extra row may be the load-more row at the end. */
    private static int rows(RecyclerView list) {
        // Example: 11 items whose last view type differs from the first give 10 data rows. If
        // every item has the same type, all n count, and an empty list gives 0.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int n = adapter.getItemCount();
        return n > 0 && adapter.getItemViewType(n - 1) != adapter.getItemViewType(0) ? n - 1 : n;
    }

    private static boolean has(RecyclerView list, String part) {
        return find(list, part) != null;
    }

    private static View rowWith(RecyclerView list, String part) {
        View row = find(list, part);
        if (row == null) {
            throw new AssertionError("no row shows " + part);
        }
        return row;
    }

    /** Lays the list out at each position in turn: the row showing this text, or null. */
    private static View find(RecyclerView list, String part) {
        // Scrolling to each position and laying out is needed because only positions currently
        // laid out have a holder. The first row whose views show the text wins.
        for (int i = 0; i < rows(list); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, part)) {
                return holder.itemView;
            }
        }
        return null;
    }
}
