package com.dq.haoxuesheng.ui.activity.person;

import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.ui.activity.news.MyZan2Activity;

/**
 * 我的点赞: the likes the user gave (basic/myLike), listed and opened as the like notifications are.
 */
public class MyZanActivity extends MyZan2Activity {

    @Override
    public void initView() {
        super.initView();
        setTvTitle("我的点赞");
    }

    /**
     * Only the URL differs from MyZan2Activity; for example, page 2 requests Config.myLike +
     * "?page=2".
     */
    @Override
    protected String likeUrl(int page) {
        return Config.myLike + "?page=" + page;
    }
}
