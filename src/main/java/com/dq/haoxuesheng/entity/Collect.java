package com.dq.haoxuesheng.entity;

/**
 * 我的收藏 (basic/myCollect → data.data[]); level is the collected essay.
 */
public class Collect {
    /**
     * Starts as an empty HomeList, so a row without level reads as an essay with empty fields.
     */
    private HomeList level = new HomeList();

    public HomeList getLevel() {
        return level;
    }
}
