/*
 * Tests the home tab: a pager of four lists (recommended plus three years), the banner, paging and
 * pull-to-refresh, the grade choice kept in preferences, the full-mark and past-exam screens
 * opened from shortcuts, and search. MainActivity and ManFenActivity are built through
 * ActivityControllers held in fields, so a test can recreate or destroy them midway; after a
 * recreation, main and root must be read again. Pager pages are found by the tag
 * FragmentPagerAdapter gives them, "android:switcher:<pager id>:<position>". Lists are read with
 * column(), which lays a list out and collects one visible TextView's text per attached row.
 */
package com.dq.haoxuesheng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.entity.DataCode;
import com.dq.haoxuesheng.ui.activity.home.ListActivity;
import com.dq.haoxuesheng.ui.activity.home.ManFenActivity;
import com.dq.haoxuesheng.ui.activity.home.SearchActivity;
import com.dq.haoxuesheng.ui.activity.home.ZuoWenDetailActivity;
import com.dq.haoxuesheng.ui.fragment.HomeFragment;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 首页 tab: recommended essays, grade and year pages, full-mark and past-exam essays, search. */
public class HomeJobsTest extends AppTest {
    /**
     * The first page of recommended essays in server order. The same ten titles must come back
     * after a pull-to-refresh.
     */
    private static final List<String> ALL_PAGE_1 = Arrays.asList("我的妈妈", "秋天的校园", "一次难忘的运动会",
            "我家的小猫", "假如我会飞", "我的好朋友", "春天来了", "第一次做饭", "美丽的公园", "我的爷爷");
    /**
     * Kept so a test can recreate or destroy the home screen midway.
     */
    private ActivityController<MainActivity> home;
    private ActivityController<ManFenActivity> shortcutScreen;
    /**
     * Both main and root are replaced after home.recreate(), because the old activity's views are
     * gone.
     */
    private MainActivity main;
    private View root;

    private void openHome() {
        // setup() runs the activity through its start-up lifecycle. The wait lasts until the pager
        // has all four pages.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        root = main.getWindow().getDecorView();
        waitFor("the home pages", () -> pages() != null && pages().getCount() == 4);
    }

    private FragmentPagerAdapter pages() {
        // Returns null until the pager has an adapter, which is why openHome checks for null
        // first.
        return (FragmentPagerAdapter) ((ViewPager) root.findViewById(R.id.home_pager)).getAdapter();
    }

    /** The page the pager shows (after a recreation, the restored one rather than the new one). */
    private View homePage(int page) {
        // Takes the first HomeFragment in main's fragment manager. Its child fragment manager
        // holds the pager's pages.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_pager + ":" + page).getView();
    }

    private RecyclerView homeList(int page) {
        return homePage(page).findViewById(R.id.recycler);
    }

    private static List<String> column(RecyclerView recycler, int id) {
        // Only rows attached after layout are read. A row without that id, such as the load-more
        // footer, fails the instanceof check and is skipped.
        layOut(recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View view = recycler.getChildAt(i).findViewById(id);
            if (view instanceof TextView && view.isShown()) {
                out.add(((TextView) view).getText().toString());
            }
        }
        return out;
    }

    private static List<String> titles(RecyclerView recycler) {
        return column(recycler, R.id.txt_home_title);
    }

    private static Intent next(Activity activity, Class<?> type) {
        // Consumes the next started Intent and checks its target class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertOpensEssay(Activity activity, String id) {
        assertEquals(id, next(activity, ZuoWenDetailActivity.class).getStringExtra("id"));
    }

    /** Runs what is queued, then the lists' 800 ms delayed load. */
    private static void nextPage() {
        // idleFor(0) runs what is already queued; the second call covers the lists' delayed load.
        idleFor(0);
        idleFor(Config.refresh);
    }

    @Test
    public void recommendedEssaysBannerPagingAndTaps() throws Exception {
        openHome();
        // Reads the recommended page at pager position 0.
        RecyclerView list = homeList(0);
        waitFor("page 1", () -> titles(list).size() == 10);
        assertEquals(ALL_PAGE_1, titles(list));

        Banner banner = root.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, which holds five slides once loaded.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        waitFor("the banner", () -> slides.getAdapter() != null && slides.getAdapter().getCount() == 5);
        layOut(list);
        // The slide whose left edge equals the pager's scrollX is the one on screen. Clicking it
        // opens essay "1".
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
                slides.getChildAt(i).performClick();
            }
        }
        assertOpensEssay(main, "1");

        // Adapter position 2 opens essay "2", the second title, because one leading row comes
        // before the essays.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertOpensEssay(main, "2");

        // Page 2 adds four essays, which brings the list to 14 titles. One more page shows the
        // end-of-list text.
        loadMoreFailsThenRetry(list);
        waitFor("page 2 appended", () -> titles(list).size() == 14);
        assertEquals("家乡的桥", titles(list).get(13));
        nextPage();
        waitFor("the end of the list", () -> layOut(list) != null && shows(list, "没有更多了"));

        // A pull-to-refresh plus the delayed load resets the list to the same first 10 titles.
        pullDown(root.findViewById(R.id.swipeRefresh));
        nextPage();
        waitFor("page 1 reloaded", () -> titles(list).size() == 10);
        assertEquals(ALL_PAGE_1, titles(list));
        refreshEmptiesRows(root.findViewById(R.id.swipeRefresh), list);
    }

    @Test
    public void gradeChoiceReloadsTheRecommendedAndYearPages() {
        openHome();
        TabLayout tabs = root.findViewById(R.id.home_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "2019", "2018", "2017"), names);
        // Selecting tab 2 also moves the pager to page 2.
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) root.findViewById(R.id.home_pager)).getCurrentItem());
        // Each year page asks for its own year, so pages 1 and 2 hold different essays.
        waitFor("the 2018 essays", () -> titles(homeList(2)).equals(Arrays.asList(
                "一次难忘的运动会", "我家的小猫", "第一次做饭", "下雪了", "家乡的桥")));
        waitFor("the 2019 essays", () -> titles(homeList(1)).equals(Arrays.asList(
                "我的妈妈", "秋天的校园", "春天来了", "我的爷爷", "难忘的一课")));
        loadMoreFailsThenRetry(homeList(1));
        waitFor("the end of the 2019 essays", () -> shows(layOut(homeList(1)), "没有更多了"));

        root.findViewById(R.id.home_grade).performClick();
        waitFor("the grade dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing list item 1 stores grade id "2" and position 1 in preferences and updates the
        // grade label.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("2", MyPreferenceManager.getString(DataCode.NIANJI_ID, ""));
        assertEquals(1, MyPreferenceManager.getInt(DataCode.NIANJI_POS, 0));
        assertEquals("二年级", text(root, R.id.home_grade));
        // Every page reloads for the chosen grade, and the page for the earliest year becomes
        // empty.
        waitFor("the grade's essays", () -> titles(homeList(0)).equals(Arrays.asList("我的爷爷", "下雪了"))
                && titles(homeList(1)).equals(Arrays.asList("我的爷爷"))
                && titles(homeList(2)).equals(Arrays.asList("下雪了"))
                && titles(homeList(3)).isEmpty());

        home.recreate(); // a configuration change: each year page must still ask for its own year
        main = home.get();
        root = main.getWindow().getDecorView();
        waitFor("the grade's essays again", () -> titles(homeList(2)).equals(Arrays.asList("下雪了")));
        // After the recreation, both swipe layouts are pulled and the screen is then destroyed.
        // idleFor then lets the delayed refresh run after the screen is gone.
        refreshEmptiesRows(homePage(1).findViewById(R.id.swipe_refresh), homeList(1));
        pullDown(root.findViewById(R.id.swipeRefresh));
        pullDown(homePage(1).findViewById(R.id.swipe_refresh));
        home.pause().stop().destroy(); // left before the refresh runs
        idleFor(Config.refresh);
    }

    private ManFenActivity openShortcut(int id, String title) {
        // The shortcut views sit in the recommended list, so it is laid out before they are
        // clicked.
        layOut(homeList(0));
        root.findViewById(id).performClick();
        // Built through a controller so the test can recreate and destroy this screen as well.
        shortcutScreen = Robolectric.buildActivity(ManFenActivity.class, next(main, ManFenActivity.class)).setup();
        ManFenActivity screen = shortcutScreen.get();
        ViewPager vp = screen.findViewById(R.id.vp);
        // The screen opens with 9 grade tabs and starts on tab 1, matching the stored grade
        // position.
        waitFor("the grade tabs", () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 9);
        assertTrue(shows(screen.getWindow().getDecorView(), title));
        assertEquals(1, vp.getCurrentItem());
        return screen;
    }

    private static RecyclerView gradePage(ManFenActivity screen, int i) {
        // Returns null until that page's fragment and its view exist. Callers check for null
        // inside waitFor.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler);
    }

    @Test
    public void fullMarkAndPastExamEssaysPerGrade() {
        // Stores grade "2" at position 1 before opening home, so home starts out filtered.
        MyPreferenceManager.commitString(DataCode.NIANJI_ID, "2");
        MyPreferenceManager.commitInt(DataCode.NIANJI_POS, 1);
        openHome();
        waitFor("the grade's essays", () -> titles(homeList(0)).size() == 2);

        ManFenActivity fullMark = openShortcut(R.id.img_manfen, "满分作文");
        // Tab 1 (grade 2) and tab 0 (grade 1) each show only their own grade's full-mark essays.
        waitFor("grade 2 full-mark", () -> gradePage(fullMark, 1) != null
                && titles(gradePage(fullMark, 1)).equals(Arrays.asList("我的爷爷")));
        waitFor("grade 1 full-mark", () -> gradePage(fullMark, 0) != null && titles(gradePage(fullMark, 0))
                .equals(Arrays.asList("我的妈妈", "一次难忘的运动会", "春天来了")));
        // Tapping the only grade-2 full-mark essay opens essay "10".
        gradePage(fullMark, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpensEssay(fullMark, "10");
        shortcutScreen.recreate(); // a configuration change: each page must still know its grade
        ManFenActivity again = shortcutScreen.get();
        waitFor("grade 2 full-mark again", () -> gradePage(again, 1) != null
                && titles(gradePage(again, 1)).equals(Arrays.asList("我的爷爷")));
        // The list's parent is its SwipeRefreshLayout, which is used here to refresh and then
        // pull.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) gradePage(again, 1).getParent();
        refreshEmptiesRows(swipe, gradePage(again, 1));
        pullDown(swipe);
        shortcutScreen.pause().stop().destroy(); // left before the refresh runs
        idleFor(Config.refresh);
        serverUp();

        // On the past-exam screen, grade 1 has three essays and grade 2 has none.
        ManFenActivity real = openShortcut(R.id.img_zhenti, "真题作文");
        waitFor("grade 1 past-exam", () -> gradePage(real, 0) != null && titles(gradePage(real, 0))
                .equals(Arrays.asList("秋天的校园", "假如我会飞", "第一次做饭")));
        assertTrue(titles(gradePage(real, 1)).isEmpty());
    }

    private static View option(RecyclerView groups, int group, int option) {
        layOut(groups);
        // Each filter group row holds its own nested option list. This returns the item_text of
        // the chosen option.
        RecyclerView options = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rv_home);
        return options.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.item_text);
    }

    @Test
    public void searchByConditionsAndKeyword() {
        openHome();
        root.findViewById(R.id.home_search).performClick();
        SearchActivity search = start(SearchActivity.class, next(main, SearchActivity.class));
        RecyclerView groups = search.findViewById(R.id.recycler);
        // The three filter groups load before any option can be tapped.
        waitFor("the filter groups", () -> column(groups, R.id.info_text).equals(Arrays.asList("年级", "分类", "字数")));

        // Searching with no option and no keyword shows a toast and starts nothing.
        search.findViewById(R.id.butSearch).performClick();
        assertEquals("请选择或输入条件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // Within one group only the last tapped option stays selected. Option 0 returns to gray
        // and option 2 turns red.
        option(groups, 0, 1).performClick();
        option(groups, 1, 0).performClick();
        option(groups, 1, 2).performClick();
        assertEquals(Color.rgb(51, 51, 51), ((TextView) option(groups, 1, 0)).getCurrentTextColor());
        assertEquals(Color.rgb(241, 83, 83), ((TextView) option(groups, 1, 2)).getCurrentTextColor());
        ((EditText) search.findViewById(R.id.etSearch)).setText(" 雪 ");
        search.findViewById(R.id.butSearch).performClick();

        // Grade option 1 sends grade_id "2" and category option 2 sends category_id "3". The
        // padded keyword " 雪 " arrives trimmed.
        Intent intent = next(search, ListActivity.class);
        assertEquals("2", intent.getStringExtra("grade_id"));
        assertEquals("3", intent.getStringExtra("category_id"));
        assertEquals("雪", intent.getStringExtra("title"));
        ListActivity results = start(ListActivity.class, intent);
        RecyclerView found = results.findViewById(R.id.recycler);
        waitFor("the results", () -> titles(found).equals(Arrays.asList("下雪了")));
        loadMoreFailsThenRetry(found);
        waitFor("the end of the results", () -> shows(layOut(found), "没有更多了"));
        refreshEmptiesRows(results.findViewById(R.id.swipe_refresh), found);

        serverUp();
        login("13800000001");
        // Type "2" lists the logged-in user's favourites: one essay, then the end-of-list text.
        ListActivity saved = start(ListActivity.class, new Intent(main, ListActivity.class).putExtra("type", "2"));
        RecyclerView rows = saved.findViewById(R.id.recycler);
        waitFor("the favourites", () -> titles(rows).equals(Arrays.asList("秋天的校园")));
        loadMoreFailsThenRetry(rows);
        waitFor("the end of the favourites", () -> shows(layOut(rows), "没有更多了"));
    }
}
