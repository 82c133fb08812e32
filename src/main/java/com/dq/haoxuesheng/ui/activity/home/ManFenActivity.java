/*
 * Builds a tabbed pager of ManFenListFragment pages, one per grade returned by the grade endpoint,
 * and hands each page the grade id and the "type" extra, which also picks the title. initView
 * shows the progress bar and starts homegrade. Its success callback fills titles and mFragments in
 * step, creates the pager adapter, binds SlidingTabLayout to the ViewPager and opens the tab given
 * by the "pos" extra. blogCategory builds the same pager from the category endpoint and appends to
 * the same two lists.
 */
package com.dq.haoxuesheng.ui.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.entity.Categorys;
import com.dq.haoxuesheng.entity.Grade2;
import com.dq.haoxuesheng.utils.ErrorBean;
import com.dq.haoxuesheng.utils.MyStringCallback;
import com.dq.haoxuesheng.utils.OkgoUtils;
import com.dq.haoxuesheng.utils.Validation;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManFenActivity extends BaseActivity implements OnTabSelectListener {
    @BindView(R.id.tl)
    SlidingTabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;

    private MyPagerAdapter mAdapter;
    /**
     * Parallel lists: index i of titles names the page at index i of mFragments, so the two must
     * always grow together.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Tab to open once the pages exist, read from the "pos" extra with 0 as the default.
     */
    private int startPosition = 0;
    private String type = "1";

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        getBase_line().setVisibility(View.GONE);
        // Overwrites the default "1" with the extra, which is null when absent; the title check
        // guards that case, but the value is passed to every fragment as it is.
        type = getIntent().getStringExtra("type");
        startPosition = getIntent().getIntExtra("pos", 0);
        if (Validation.StrNotNull(type)) {
            if (type.equals("1")) {
                setTvTitle("满分作文");
            } else if (type.equals("2")) {
                setTvTitle("真题作文");
            }
        }
        tl.setOnTabSelectListener(this);
        // Both callbacks of the request hide the bar again, on success and on failure.
        showProgressBar();
        homegrade();
    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_study;
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    //分类
    public void blogCategory() {
        OkgoUtils.getNotToken("1", "https://app.school.example/api/home/category", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                try {
                    JSONObject object = new JSONObject(s);
                    // This endpoint returns a top-level array under data, unlike the paged list
                    // endpoints, which nest their rows under data.data.
                    JSONArray jsonArray = object.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Categorys> categoryList = gson.fromJson(jsonArray.toString(), new TypeToken<List<Categorys>>() {
                    }.getType());
                    for (int i = 0; i < categoryList.size(); i++) {
                        titles.add(categoryList.get(i).getTitle());
                        mFragments.add(ManFenListFragment.newInstance(categoryList.get(i).getId(), type));
                    }
                    // The adapter is created only after both lists are filled, because its count
                    // and titles read them directly.
                    mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                    // Config.page sets how many pages on each side of the current one the
                    // ViewPager keeps alive.
                    vp.setOffscreenPageLimit(Config.page);
                    vp.setAdapter(mAdapter);
                    tl.setViewPager(vp);
                    vp.setCurrentItem(startPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    //年级
    public void homegrade() {
        OkgoUtils.getNotToken("2", "https://app.school.example/api/home/grade", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                hideProgressBar();
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray jsonArray = object.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Grade2> gradeList = gson.fromJson(jsonArray.toString(), new TypeToken<List<Grade2>>() {
                    }.getType());
                    for (int i = 0; i < gradeList.size(); i++) {
                        titles.add(gradeList.get(i).getName());
                        mFragments.add(ManFenListFragment.newInstance(gradeList.get(i).getId(), type));
                    }
                    mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                    vp.setOffscreenPageLimit(Config.page);
                    vp.setAdapter(mAdapter);
                    tl.setViewPager(vp);
                    // startPosition must be below the number of grades returned; the ViewPager
                    // limits a larger index to the last page, but titles is not indexed by it
                    // here.
                    vp.setCurrentItem(startPosition);
                    // Also passes the start position to the tab layout's page-selected handler, so
                    // the tab strip follows the page that opens first.
                    tl.onPageSelected(startPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }

    /**
     * Serves pages straight from mFragments and titles; getCount and getPageTitle read the shared
     * lists on every call.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }

    }

}
