/*
 * Robolectric tests that walk the study tab's search, material, contribution and writing-practice
 * screens against the test server held by AppTest, sometimes reading its db to confirm a change.
 * Each test starts screens directly or through fromStudyTab, follows launches with next, and
 * checks results through toasts, dialogs and list rows. The private helpers consume state as they
 * go: next takes the started Intent off the queue, and toast clears the last toast. Tests that
 * post, like or delete call login first.
 */
package com.dq.haoxuesheng;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dq.haoxuesheng.ui.activity.classify.ContributeActivity;
import com.dq.haoxuesheng.ui.activity.classify.ContributeAddActivity;
import com.dq.haoxuesheng.ui.activity.classify.JiaoLiuComment2Activity;
import com.dq.haoxuesheng.ui.activity.classify.JiaoLiuDetailActivity;
import com.dq.haoxuesheng.ui.activity.classify.JiaoliuDetailPingLunActivity;
import com.dq.haoxuesheng.ui.activity.classify.StudySearchActivity;
import com.dq.haoxuesheng.ui.activity.classify.StudySearchListActivity;
import com.dq.haoxuesheng.ui.activity.classify.SuCaiDetailActivity;
import com.dq.haoxuesheng.ui.activity.person.MyContributeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study search, study material, contribution and the writing-practice screens. */
public class StudyJobsTest extends AppTest {

    @Test
    public void studySearchFiltersByChosenChipAndOpensPractice() {
        Intent intent = fromStudyTab(R.id.study_search);
        assertEquals(StudySearchActivity.class.getName(), intent.getComponent().getClassName());
        StudySearchActivity search = start(StudySearchActivity.class, intent);
        RecyclerView groups = search.findViewById(R.id.recycler);
        waitFor("the conditions", () -> row(groups, "片段练习") != null);

        // No chip is chosen and nothing is typed yet, so search must only warn and start nothing.
        search.findViewById(R.id.butSearch).performClick();
        toast("请选择或输入条件");
        assertNull(shadowOf(search).peekNextStartedActivity());

        // The group row is found by its header 作文素材, then the chip 练笔 inside that row is clicked;
        // the search Intent must carry type "3".
        label(row(groups, "作文素材"), "练笔").performClick();
        search.findViewById(R.id.butSearch).performClick();
        intent = next(search);
        assertEquals("3", intent.getStringExtra("type"));

        StudySearchListActivity list = start(StudySearchListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitFor("the practice topics", () -> row(rows, "描写一种水果") != null && row(rows, "你的同桌") != null);
        loadMoreFailsThenRetry(rows);
        waitFor("the end of the list", () -> row(rows, "没有更多了") != null);
        assertFalse(shows(rows, "描写春天"));
        // The fixed count pins the list size, so a page appended twice after the failed load-more
        // and its retry would fail here.
        assertEquals(3, rows.getAdapter().getItemCount());

        row(rows, "描写一种水果").performClick();
        intent = next(list);
        assertEquals(JiaoLiuDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("id"));
        refreshEmptiesRows(list.findViewById(R.id.swipe_refresh), rows);
    }

    @Test
    public void materialFromSearchShowsTitleAndContent() {
        // Type and category are blank, so only the title 秋天 narrows the list, which yields a
        // material row rather than a practice topic.
        Intent intent = new Intent().putExtra("type", "").putExtra("category_id", "").putExtra("title", "秋天");
        StudySearchListActivity list = start(StudySearchListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitFor("the material", () -> row(rows, "描写秋天的好词") != null);
        row(rows, "描写秋天的好词").performClick();
        intent = next(list);
        assertEquals(SuCaiDetailActivity.class.getName(), intent.getComponent().getClassName());

        View detail = start(SuCaiDetailActivity.class, intent).getWindow().getDecorView();
        waitFor("the material", () -> text(detail, R.id.sucai_title).equals("描写秋天的好词"));
        assertTrue(text(detail, R.id.sucai_content).contains("秋高气爽、硕果累累"));
    }

    @Test
    public void contributionIsSentAndShowsInMyContributions() {
        login("13800000001");
        Intent intent = fromStudyTab(R.id.study_contribute);
        // The url extra holds the guide text itself, not an address, as the page data check below
        // relies on.
        assertTrue(intent.getStringExtra("url").contains("投稿须知"));
        ContributeActivity guide = start(ContributeActivity.class, intent);
        // The whole guide reaches the page, its script's '100%' too.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) guide.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL();
        // The page data must begin with that extra.
        assertTrue(page != null && page.data.startsWith(intent.getStringExtra("url")) && page.data.contains("'100%'"));
        guide.findViewById(R.id.button).performClick();
        ContributeAddActivity add = start(ContributeAddActivity.class, next(guide));
        View submit = add.getTvRight();

        // Submit checks fields in order: category, then title, then content of at least 10
        // characters; each click below fixes one and expects the next message.
        submit.performClick();
        toast("请选择分类");
        add.findViewById(R.id.txt_title).performClick();
        // The picker is a fragment tagged TDialog; its rows are read only once it shows 写景.
        waitFor("the category dialog", () -> add.getSupportFragmentManager().findFragmentByTag("TDialog") != null
                && shows(dialogView(add), "写景"));
        RecyclerView groups = dialogView(add).findViewById(R.id.recycler_dialog);
        // Each row is found by a chip it already shows (一年级, 写人), then another chip in the same
        // row is clicked.
        label(row(groups, "一年级"), "三年级").performClick();
        label(row(groups, "写人"), "写景").performClick();
        dialogView(add).findViewById(R.id.txt_queding).performClick();
        assertEquals("三年级写景", text(add.getWindow().getDecorView(), R.id.txt_title));

        submit.performClick();
        toast("请输入标题");
        ((EditText) add.findViewById(R.id.edit_value)).setText("秋天的校园");
        ((EditText) add.findViewById(R.id.add_diary_et_content)).setText("落叶");
        submit.performClick();
        // 落叶 has 2 characters, below the 10 required.
        toast("请输入最少10个字");
        ((EditText) add.findViewById(R.id.add_diary_et_content)).setText("秋天到了，校园里的银杏叶变黄了，像一把把小扇子。");
        submit.performClick();
        toast("发表成功");
        assertTrue(add.isFinishing());

        // Started with no Intent, this list must still include the piece just sent.
        MyContributeActivity mine = start(MyContributeActivity.class, null);
        waitFor("the new piece in 我的投稿", () -> row(mine.findViewById(R.id.recycler), "秋天的校园") != null);
    }

    @Test
    public void practiceTopicRepliesLikesDeletesAndOpensReply() {
        login("13800000001");
        JiaoLiuDetailActivity topic = start(JiaoLiuDetailActivity.class, new Intent().putExtra("id", "5"));
        View root = topic.getWindow().getDecorView();
        RecyclerView rows = topic.findViewById(R.id.jl_recycler);
        waitFor("the topic and its replies", () -> text(root, R.id.jl_title).equals("练笔：写一写你的同桌")
                && row(rows, "跑步冠军") != null && row(rows, "爱笑的女孩") != null);
        assertTrue(text(root, R.id.jl_content).contains("抓住外貌或性格"));

        topic.findViewById(R.id.jl_send).performClick();
        toast("请输入内容");
        ((EditText) topic.findViewById(R.id.jl_edit)).setText("我的同桌爱画画。");
        topic.findViewById(R.id.jl_send).performClick();
        toast("发布成功");
        waitFor("the new reply", () -> row(rows, "我的同桌爱画画") != null);

        View theirs = row(rows, "跑步冠军");
        // Another user's reply shows no delete icon.
        assertFalse(theirs.findViewById(R.id.img_delete).isShown());
        theirs.findViewById(R.id.img_zan).performClick();
        toast("点赞成功");
        waitFor("the like count", () -> text(row(rows, "跑步冠军"), R.id.txt_zan_num).equals("5"));
        // The like lands on reply "2" in the server db under key "1".
        assertTrue(server.db.replies.stream().anyMatch(r -> r.id.equals("2") && r.likes.containsKey("1")));

        // Only the user's own new reply has a delete icon; deletion needs the dialog's confirm.
        row(rows, "我的同桌爱画画").findViewById(R.id.img_delete).performClick();
        confirm();
        toast("删除成功");
        waitFor("the reply gone", () -> row(rows, "我的同桌爱画画") == null && row(rows, "跑步冠军") != null);

        // A reply row opens the reply detail with that reply's id.
        row(rows, "跑步冠军").performClick();
        Intent intent = next(topic);
        assertEquals(JiaoliuDetailPingLunActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
    }

    @Test
    public void practiceReplyDetailCommentsLikesAndDeletes() {
        login("13800000001");
        JiaoliuDetailPingLunActivity reply = start(JiaoliuDetailPingLunActivity.class, new Intent().putExtra("id", "1"));
        RecyclerView rows = reply.findViewById(R.id.recycler);
        waitFor("the reply and its comments", () -> row(rows, "写得真生动") != null && row(rows, "谢谢！") != null);
        // head is the reply itself at the top of the list; this view is kept and reused below.
        View head = row(rows, "爱笑的女孩");
        assertEquals("3", text(head, R.id.txt_zan_num));
        loadMoreFailsThenRetry(rows);
        waitFor("the end of the comments", () -> row(rows, "没有更多了") != null);

        reply.findViewById(R.id.txt_send).performClick();
        toast("请输入评论内容");
        ((EditText) reply.findViewById(R.id.edit_detail)).setText("再补充一句。");
        reply.findViewById(R.id.txt_send).performClick();
        toast("评论成功");
        waitFor("the new comment", () -> row(rows, "再补充一句") != null);

        head.findViewById(R.id.img_zan).performClick();
        toast("点赞成功");
        // Checked at once: toast has already waited for the like's reply, so the count is updated
        // by then.
        assertEquals("4", text(head, R.id.txt_zan_num));
        row(rows, "写得真生动").findViewById(R.id.img_zan).performClick();
        toast("点赞成功");
        waitFor("the comment's like", () -> text(row(rows, "写得真生动"), R.id.txt_zan_num).equals("1"));

        ((View) label(row(rows, "谢谢！"), "谢谢！").getParent()).performClick();
        Intent intent = next(reply);
        assertEquals(JiaoLiuComment2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("fid"));

        View mine = row(rows, "再补充一句");
        assertTrue(mine.findViewById(R.id.img_delete).isShown());
        mine.findViewById(R.id.img_delete).performClick();
        confirm();
        toast("删除成功");
        waitFor("the comment gone", () -> row(rows, "再补充一句") == null && row(rows, "写得真生动") != null);

        refreshEmptiesRows(reply.findViewById(R.id.swipeRefresh), rows);
        serverUp();
        // The reply itself is deleted last: this finishes the screen and removes reply "1" from
        // the server db.
        head.findViewById(R.id.img_delete).performClick();
        confirm();
        toast("删除成功");
        assertTrue(reply.isFinishing());
        assertTrue(server.db.replies.stream().noneMatch(r -> r.id.equals("1")));
    }

    @Test
    public void practiceCommentThreadRepliesLikesAndDeletes() {
        login("13800000001");
        // The thread needs both the comment id and its parent reply's fid.
        Intent intent = new Intent().putExtra("id", "1").putExtra("fid", "1");
        JiaoLiuComment2Activity thread = start(JiaoLiuComment2Activity.class, intent);
        View root = thread.getWindow().getDecorView();
        RecyclerView rows = thread.findViewById(R.id.recycler);
        waitFor("the comment and its replies", () -> text(root, R.id.tv_content).equals("写得真生动！")
                && row(rows, "谢谢！") != null);
        assertEquals("小红", text(root, R.id.txt_name));

        thread.findViewById(R.id.txt_send).performClick();
        toast("请输入评论内容");
        ((EditText) thread.findViewById(R.id.edit_detail)).setText("下次一起写。");
        thread.findViewById(R.id.txt_send).performClick();
        toast("评论成功");
        waitFor("the new reply", () -> row(rows, "下次一起写") != null);
        // The reply count rises from 1 to 2 with the new reply.
        assertEquals("2", text(root, R.id.txt_ping_num));

        thread.findViewById(R.id.img_zan).performClick();
        toast("点赞成功");
        assertEquals("1", text(root, R.id.txt_zan_num));
        row(rows, "谢谢！").findViewById(R.id.img_zan).performClick();
        toast("点赞成功");
        waitFor("the reply's like", () -> text(row(rows, "谢谢！"), R.id.txt_zan_num).equals("1"));

        // The user's own reply has no delete icon; tapping its content raises the delete dialog.
        row(rows, "下次一起写").findViewById(R.id.tv_content).performClick();
        confirm();
        toast("删除成功");
        waitFor("the reply gone", () -> row(rows, "下次一起写") == null && row(rows, "谢谢！") != null);
        assertTrue(server.db.practiceCritics.stream().noneMatch(c -> c.content.equals("下次一起写。")));
    }

    /**
     * Starts a new MainActivity and switches to the study tab. The null check is needed because
     * the entry view exists only once the study page is attached, and isShown would fail on null.
     * Returns the Intent that the entry's click starts.
     */
    private Intent fromStudyTab(int entry) {
        MainActivity main = start(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        root.findViewById(R.id.main_tab_study).performClick();
        waitFor("the study tab", () -> root.findViewById(entry) != null && root.findViewById(entry).isShown());
        root.findViewById(entry).performClick();
        return next(main);
    }

    /**
     * Waits with peek, which leaves the Intent queued, then takes it with get, so a later call
     * sees the next launch rather than this one.
     */
    private static Intent next(Activity activity) {
        waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Resetting after a match means two equal toasts in a row, such as two 点赞成功, each need a new
     * toast.
     */
    private static void toast(String message) {
        waitFor("the message " + message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * Clicks the positive button of the last dialog shown; that dialog must be a support
     * AlertDialog, or the cast throws.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the view of the fragment tagged TDialog; it throws if no such fragment is attached.
     */
    private static View dialogView(ContributeAddActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("TDialog").getView();
    }

    /** The laid-out row of the list that shows this text, or null. */
    private static View row(View list, String part) {
        // Measures and lays out the list at 1080x4000 pixels so the RecyclerView binds its
        // children before they are searched. Only attached children are checked, so a row placed
        // beyond that height is not found and gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (shows(group.getChildAt(i), part)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The TextView under the root that shows exactly this text. */
    private static TextView label(View root, String exact) {
        // Depth-first search in child order; the first exact match wins, so a chip's text must be
        // unique within the given row.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(exact)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = label(((ViewGroup) root).getChildAt(i), exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
