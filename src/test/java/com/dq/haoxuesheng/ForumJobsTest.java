/*
 * Tests the forum screens: the post list reached from the main screen's study tab, a new post with
 * a photo, a post's page with comments and replies, and one comment's reply thread. Robolectric's
 * @Config makes the screen 3000dp tall so more rows fit at once. Row views are fetched through
 * row(), which scrolls to a position and lays the RecyclerView out so that position has a holder.
 * confirm() accepts the latest AlertDialog. After each action, a test checks both the views and
 * the records in server.db.
 */
package com.dq.haoxuesheng;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dq.haoxuesheng.ui.activity.classify.ShanEActivity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEComment2Activity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEDetailPingLunActivity;
import com.dq.haoxuesheng.ui.activity.classify.ShanEReleaseActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Db;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 学习交流 forum: list, new post, post page with comments, comment thread. */
@Config(qualifiers = "w400dp-h3000dp")
public class ForumJobsTest extends AppTest {

    @Test
    public void forumListShowsPostsTogglesLikesDeletesOwnPostAndPreviewsPhotos() {
        // Logs in as user 1, the author of the first listed post, so that row shows the delete
        // arrow.
        login("13800000001");
        MainActivity main = start(MainActivity.class, null);
        View mainRoot = main.getWindow().getDecorView();
        tap(mainRoot.findViewById(R.id.main_tab_study));
        waitFor("the study tab", () -> mainRoot.findViewById(R.id.study_forum).isShown());
        tap(mainRoot.findViewById(R.id.study_forum));
        // The tab's tap only records a started Intent. The test starts ShanEActivity itself from
        // that Intent.
        ShanEActivity list = start(ShanEActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        waitFor("the posts", () -> shows(recycler, "坚持每天写日记第三十天！"));

        // Row 0 is user 1's own post and row 1 belongs to another user and carries two photos.
        // Rows are fetched again after each change rather than kept, since the adapter may rebind
        // them.
        View own = row(recycler, 0);
        View other = row(recycler, 1);
        assertTrue(shows(other, "小红") && shows(other, "周末去公园写生了。"));
        assertEquals(2, ((ViewGroup) other.findViewById(R.id.npl_item_moment_photos)).getChildCount());
        assertEquals("5", text(other, R.id.txt_zannum));
        assertEquals("2", text(row(recycler, 2), R.id.txt_pingnum));
        assertEquals("2", text(row(recycler, 2), R.id.txt_zannum));
        assertTrue(own.findViewById(R.id.img_right).isShown());
        assertFalse(other.findViewById(R.id.img_right).isShown());

        // Liking row 1 raises its count from 5 to 6 and stores user "1" in the likes of server
        // post index 2. Tapping the count text toggles it back to 5 and clears the likes.
        tap(other.findViewById(R.id.img_zan));
        waitFor("the like", () -> "6".equals(text(row(recycler, 1), R.id.txt_zannum)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.posts.get(2).likes.containsKey("1"));
        tap(row(recycler, 1).findViewById(R.id.txt_zannum));
        waitFor("the unlike", () -> "5".equals(text(row(recycler, 1), R.id.txt_zannum)));
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.posts.get(2).likes.isEmpty());

        // Tapping the second photo opens the preview with both photo URLs and current position 1.
        tap(((ViewGroup) row(recycler, 1).findViewById(R.id.npl_item_moment_photos)).getChildAt(1));
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS").size());
        assertTrue(preview.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS").get(1).endsWith("/uploads/seed5.png"));
        assertEquals(1, preview.getIntExtra("EXTRA_CURRENT_POSITION", 0));

        // Deleting the own post (id "4") removes it from the list while the other posts stay.
        tap(row(recycler, 0).findViewById(R.id.img_right));
        confirm("是否删除该动态？");
        waitFor("the list without the post", () -> !shows(recycler, "坚持每天写日记第三十天！")
                && shows(recycler, "周末去公园写生了。"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.posts.stream().noneMatch(p -> p.id.equals("4")));
        refreshEmptiesRows(list.findViewById(R.id.swipe_refresh), recycler);
    }

    @Test
    public void newPostWithTextAndPhotoComesFirstOnTheList() throws IOException {
        login("13800000001");
        // An empty Intent is enough here; no extras are read for the list to load.
        ShanEActivity list = start(ShanEActivity.class, new Intent());
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        waitFor("the posts", () -> shows(recycler, "坚持每天写日记第三十天！"));
        // The new-post screen is started for a result. newPost is kept so the result can be fed
        // back to the list later.
        tap(list.findViewById(R.id.fab));
        ShadowActivity.IntentForResult newPost = shadowOf(list).getNextStartedActivityForResult();
        ShanEReleaseActivity release = start(ShanEReleaseActivity.class, newPost.intent);
        View publish = release.findViewById(R.id.base_right);
        // Publishing with no text is refused with a toast.
        tap(publish);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // The photo is picked through ACTION_PICK. The test writes a real 40x30 PNG into the cache
        // dir and returns its file Uri as the result, which adds one thumbnail.
        tap(release.findViewById(R.id.release_add));
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(release.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, ((ViewGroup) release.findViewById(R.id.release_photos)).getChildCount());
        ((EditText) release.findViewById(R.id.release_content)).setText("今天背会了一首古诗");
        tap(publish);
        waitFor("the post sent", release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The new post is the last entry on the server, with its text and one image.
        Db.Post sent = server.db.posts.get(server.db.posts.size() - 1);
        assertEquals("今天背会了一首古诗", sent.content);
        assertEquals(1, sent.image.size());

        // Hands the release screen's result code and intent to the list. The list then shows the
        // new post first with its single photo.
        shadowOf(list).receiveResult(newPost.intent, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        waitFor("the new post", () -> shows(recycler, "今天背会了一首古诗"));
        assertTrue(shows(row(recycler, 0), "今天背会了一首古诗"));
        assertEquals(1, ((ViewGroup) row(recycler, 0).findViewById(R.id.npl_item_moment_photos)).getChildCount());
        // Item count minus one trailing extra row leaves five posts.
        assertEquals(5, recycler.getAdapter().getItemCount() - 1);
    }

    @Test
    public void postPageCommentsLikesAndDeletes() {
        login("13800000001");
        // Opens post "2". Row 0 is the post itself and later rows are its comments, the first of
        // them by another user with no delete icon.
        ShanEDetailPingLunActivity page = start(ShanEDetailPingLunActivity.class,
                new Intent().putExtra("id", "2"));
        RecyclerView recycler = page.findViewById(R.id.recycler);
        waitFor("the post and its comments", () -> shows(recycler, "可以先用一句名言开头。"));
        View head = row(recycler, 0);
        assertEquals("谁有好的作文开头方法，分享一下吧。", text(head, R.id.tv_content));
        assertEquals("2", text(head, R.id.txt_zan_num));
        assertTrue(shows(row(recycler, 1), "小明：") && shows(row(recycler, 1), "谢谢你的建议！"));
        assertFalse(row(recycler, 1).findViewById(R.id.img_delete).isShown());

        EditText edit = page.findViewById(R.id.edit_detail);
        tap(page.findViewById(R.id.txt_send));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        // A new comment appears at row 1, so the older comment moves to row 2.
        edit.setText("我也想知道");
        tap(page.findViewById(R.id.txt_send));
        waitFor("the new comment", () -> shows(recycler, "我也想知道"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The reply icon on row 2 sets the hint to "@" plus that comment's author. The reply is
        // stored with parent "1", that comment's id.
        tap(row(recycler, 2).findViewById(R.id.img_pinglun));
        assertEquals("@小红", edit.getHint().toString());
        edit.setText("好主意");
        tap(page.findViewById(R.id.txt_send));
        waitFor("the reply under the comment", () -> shows(recycler, "好主意"));
        assertTrue(server.db.forumCritics.stream().anyMatch(c -> c.content.equals("好主意") && c.parent.equals("1")));

        // The post's like goes from 2 to 3, and user "1" is recorded on server post index 1, which
        // is post "2".
        tap(row(recycler, 0).findViewById(R.id.img_zan));
        waitFor("the post like", () -> "3".equals(text(row(recycler, 0), R.id.txt_zan_num)));
        assertTrue(server.db.posts.get(1).likes.containsKey("1"));
        tap(row(recycler, 2).findViewById(R.id.img_zan));
        waitFor("the comment like", () -> "1".equals(text(row(recycler, 2), R.id.txt_zan_num)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // Only one's own comment shows a delete icon. Deleting it keeps the older comment.
        View mine = row(recycler, 1);
        assertTrue(shows(mine, "我也想知道") && mine.findViewById(R.id.img_delete).isShown());
        tap(mine.findViewById(R.id.img_delete));
        confirm("是否删除该评论？");
        waitFor("the comment gone", () -> !shows(recycler, "我也想知道") && shows(recycler, "可以先用一句名言开头。"));
        assertTrue(server.db.forumCritics.stream().noneMatch(c -> c.content.equals("我也想知道")));

        refreshEmptiesRows(page.findViewById(R.id.swipeRefresh), recycler);
        // serverUp is called before the post is deleted from the page header.
        serverUp();
        // Deleting the post from row 0 finishes the page and removes post "2" on the server.
        tap(row(recycler, 0).findViewById(R.id.img_delete));
        confirm("是否删除该动态？");
        waitFor("the page closed", page::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.posts.stream().noneMatch(p -> p.id.equals("2")));
    }

    @Test
    public void commentThreadRepliesLikesAndDeletes() {
        login("13800000001");
        ShanEDetailPingLunActivity page = start(ShanEDetailPingLunActivity.class,
                new Intent().putExtra("id", "2"));
        RecyclerView pageList = page.findViewById(R.id.recycler);
        // The comments' "view all replies" link is waited for before the nested reply list of row
        // 1 is used.
        waitFor("the comments", () -> shows(pageList, "查看全部回复"));
        RecyclerView replies = row(pageList, 1).findViewById(R.id.recycler2);
        // Tapping the first child of the nested list's second row records an Intent, which starts
        // the thread screen here.
        tap(((ViewGroup) row(replies, 1)).getChildAt(0));
        ShanEComment2Activity thread = start(ShanEComment2Activity.class, shadowOf(page).getNextStartedActivity());
        View root = thread.getWindow().getDecorView();
        RecyclerView recycler = thread.findViewById(R.id.recycler);
        waitFor("the comment and its replies", () -> shows(recycler, "谢谢你的建议！"));
        assertEquals("可以先用一句名言开头。", text(root, R.id.tv_content));
        assertEquals("小红", text(root, R.id.txt_name));
        // A reply is shown as "@" plus the name of the person replied to, followed by ": " and the
        // reply text.
        assertEquals("@小红: 谢谢你的建议！", text(row(recycler, 0), R.id.tv_content));

        tap(thread.findViewById(R.id.txt_send));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) thread.findViewById(R.id.edit_detail)).setText("不客气");
        tap(thread.findViewById(R.id.txt_send));
        waitFor("the new reply", () -> shows(recycler, "不客气"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new reply is stored with parent "1" and target "2".
        assertTrue(server.db.forumCritics.stream().anyMatch(c -> c.content.equals("不客气")
                && c.parent.equals("1") && c.target.equals("2")));

        // The thread's top comment and the first reply are liked separately, each going from 0 to
        // 1.
        tap(root.findViewById(R.id.img_zan));
        waitFor("the comment like", () -> "1".equals(text(root, R.id.txt_zan_num)));
        tap(row(recycler, 0).findViewById(R.id.img_zan));
        waitFor("the reply like", () -> "1".equals(text(row(recycler, 0), R.id.txt_zan_num)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // Deleting row 1, the new reply, leaves the original reply in place.
        tap(row(recycler, 1).findViewById(R.id.img_delete));
        confirm("是否删除评论？");
        waitFor("the reply gone", () -> !shows(recycler, "不客气") && shows(recycler, "谢谢你的建议！"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.forumCritics.stream().noneMatch(c -> c.content.equals("不客气")));
    }

    private static View row(RecyclerView recycler, int position) {
        // Scrolling first and then laying out at 1080x6000 makes the requested position get a view
        // holder.
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 6000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm(String message) {
        // Expects the latest dialog to be an AlertDialog with this message, and presses its
        // positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), message));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
