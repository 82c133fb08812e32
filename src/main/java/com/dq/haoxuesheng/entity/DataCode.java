package com.dq.haoxuesheng.entity;

/**
 * 数据code
 */
public class DataCode {
    public static final int GETUSER = 1;   //获取用户信息
    /**
     * Out of sequence with the other codes; any new code must avoid 16 as well as the values
     * already in use.
     */
    public static final int LOGIN = 16;
    public static final int FINISH = 2;
    public static final int ZUOWEN = 3;
    public static final int JIAOLIU = 4;   //跳转交流广场
    public static final int JIAOLIUPINGLUN = 5; //交流广场点评论
    public static final int JIAOLIUX = 6; //交流广场点赞
    public static final int JIAOLIUPINGLUNX = 7; //交流广场点评论数量
    /**
     * Shares the value 7 with JIAOLIUPINGLUNX, so a handler switching on these codes cannot tell
     * the two apart.
     */
    public static final int XIAOXI = 7; //评论 点赞消息数量
    public static final String NIANJI = "nianji"; //年级 年级ID name
    public static final String NIANJI_POS = "nianjiposition"; //年级 年级位置
    public static final String NIANJI_ID = "nianjiid"; //年级ID

    public static final String FILEPROVIDER = "com.dq.haoxuesheng.fileProvider"; //FileProvider authority

}
