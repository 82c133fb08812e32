/*
 * Hosts the four tab pages inside R.id.main_container and tracks the visible one in current, an
 * index from 0 to 3 that initView, selectTab and updateTabs all share. initView takes back any
 * pages the fragment manager already holds under TAGS and creates only the missing ones. It then
 * shows the current page and hides the rest in a single transaction. Tab clicks are turned into
 * indexes and go through selectTab, which swaps visibility, recolours the labels and asks the page
 * to refresh. current is written to the Bundle, so a recreated screen opens on the same tab.
 */
package com.dq.haoxuesheng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.base.BaseFragment;
import com.dq.haoxuesheng.ui.fragment.HomeFragment;
import com.dq.haoxuesheng.ui.fragment.NewsFragment;
import com.dq.haoxuesheng.ui.fragment.PersonalFragment;
import com.dq.haoxuesheng.ui.fragment.StudyFragment;

/**
 * Main screen: four bottom tabs (首页, 学习, 消息, 我的). All four pages are added at once and
 * switched by show/hide, so each keeps its state and its EventBus subscription.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key under which current survives recreation: onSaveInstanceState writes it and
     * onCreate reads it back.
     */
    private static final String KEY_TAB = "main_tab";
    /**
     * Fragment tags, indexed like fragments and tabs; initView finds restored pages by these
     * strings, so they must stay unique and keep the order used by createPage and onClick.
     */
    private static final String[] TAGS = {"main_home", "main_study", "main_news", "main_me"};
    /**
     * Opaque ARGB grey (alpha 0xFF) for the labels of unselected tabs.
     */
    private static final int GREY = 0xFF999999;

    /**
     * Slot i holds the page for tab i; initView fills every slot before a click can reach
     * selectTab, which indexes it without null checks.
     */
    private final BaseFragment[] fragments = new BaseFragment[4];
    private final TextView[] tabs = new TextView[4];
    /**
     * Starts at 0 on a fresh launch; changed only by onCreate's restore and by selectTab.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which calls initView.
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt(KEY_TAB, 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // The main screen shows no divider under the base title bar.
        getBase_line().setVisibility(View.GONE);
        tabs[0] = findViewById(R.id.main_tab_home);
        tabs[1] = findViewById(R.id.main_tab_study);
        tabs[2] = findViewById(R.id.main_tab_news);
        tabs[3] = findViewById(R.id.main_tab_me);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        FragmentManager manager = getSupportFragmentManager();
        // After a recreation the fragment manager brings the pages back; reuse them.
        for (int i = 0; i < TAGS.length; i++) {
            Fragment found = manager.findFragmentByTag(TAGS[i]);
            // instanceof also rejects null when no page with that tag exists, leaving the slot
            // empty for the loop below to fill.
            if (found instanceof BaseFragment) {
                fragments[i] = (BaseFragment) found;
            }
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // Only missing pages are added; adding a restored page again would leave two fragments
            // with the same tag in the container.
            if (fragments[i] == null) {
                fragments[i] = createPage(i);
                transaction.add(R.id.main_container, fragments[i], TAGS[i]);
            }
            // Every page, reused or new, gets an explicit show or hide, so after recreation the
            // visible page follows the restored current index.
            if (i == current) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        // commit is asynchronous, so the pages attach after initView has returned.
        transaction.commit();
        updateTabs();
    }

    @Override
    public void initData() {

    }

    private BaseFragment createPage(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new StudyFragment();
            case 2:
                return new NewsFragment();
            default:
                // Index 3 and any out-of-range value land here.
                return PersonalFragment.newInstance();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.main_tab_home:
                selectTab(0);
                break;
            case R.id.main_tab_study:
                selectTab(1);
                break;
            case R.id.main_tab_news:
                selectTab(2);
                break;
            case R.id.main_tab_me:
                selectTab(3);
                break;
        }
    }

    /**
     * Shows the page at index, hides the others and lets the shown page refresh itself.
     */
    public void selectTab(int index) {
        // Tapping the tab that is already shown runs no transaction and only refreshes that page.
        if (index == current) {
            fragments[index].refreshData();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides the old page while current still points at it; assigning current first would hide
        // the page being shown.
        transaction.hide(fragments[current]);
        transaction.show(fragments[index]);
        transaction.commit();
        current = index;
        updateTabs();
        // For example, going from tab 0 to tab 2 hides page 0, shows page 2, recolours the labels
        // with current = 2, then page 2 refreshes.
        fragments[index].refreshData();
    }

    private void updateTabs() {
        // The selected colour is looked up from colorPrimary on each call; every other tab gets
        // GREY.
        int selected = ContextCompat.getColor(this, R.color.colorPrimary);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == current ? selected : GREY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, current);
    }
}
