package com.dq.haoxuesheng.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.entity.HomeList;

import java.util.List;

/**
 * 作文列表 adapter: one row per essay with its title, author and word count, a two-line intro and
 * the like count (which the list screens update from the detail screen's result).
 */
public class HomeListAdapter extends BaseQuickAdapter<HomeList, BaseViewHolder> {
    public HomeListAdapter(@Nullable List<HomeList> data) {
        super(R.layout.adapter_home_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeList item) {
        //标题
        helper.setText(R.id.txt_home_title, item.getTitle());
        //作者 字数
        StringBuilder info = new StringBuilder();
        // Example: author A and nc "800" give "作者：A    800字". The four-space gap appears only when
        // both parts are present.
        if (!TextUtils.isEmpty(item.getAuthor())) {
            info.append("作者：").append(item.getAuthor());
        }
        if (!TextUtils.isEmpty(item.getNc())) {
            if (info.length() > 0) {
                info.append("    ");
            }
            info.append(item.getNc()).append("字");
        }
        helper.setText(R.id.txt_home_info, info);
        // The second argument means visible, so the line is hidden only when both parts are empty.
        helper.setGone(R.id.txt_home_info, info.length() > 0);
        //简介
        helper.setText(R.id.txt_home_intro, item.getIntro());
        // Hidden when the intro is null or empty.
        helper.setGone(R.id.txt_home_intro, !TextUtils.isEmpty(item.getIntro()));
        //点赞数
        helper.setText(R.id.txt_home_like, String.valueOf(item.getLike()));
    }
}
