/*
 * Holds three message counts for the user as plain ints: square comments, likes and system
 * notices. Each is read and written only through its getter and setter, and stays 0 until set.
 */
package com.dq.haoxuesheng.entity;

/**
 * 获取消息数量
 */
public class NoticeNum {


    /**
     * critic_count : 0  //广场评论数量
     * zan_count : 0   //赞数量
     * notice_count : 0  //系统通知数量
     */

    private int critic_count;
    private int zan_count;
    private int notice_count;

    public int getCritic_count() {
        return critic_count;
    }

    public void setCritic_count(int critic_count) {
        this.critic_count = critic_count;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    public int getNotice_count() {
        return notice_count;
    }

    public void setNotice_count(int notice_count) {
        this.notice_count = notice_count;
    }
}
