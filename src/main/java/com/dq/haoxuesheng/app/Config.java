/*
 * Holds app-wide constants: the API and image base addresses, paging values, ad slot ids, and the
 * full URL of each server endpoint. Each endpoint is URL plus a "controller/action" path, joined
 * once at class initialisation. The only mutable member is AD, which StartActivity overwrites from
 * the app/getad reply and which then decides whether the splash-ad screen opens. Several fields
 * have near-identical names but point to different controllers, so pick a field by its path, not
 * its name.
 */
package com.dq.haoxuesheng.app;

public class Config {
    /**
     * Ends in "/", so endpoint paths below must not start with one.
     */
    public static final String URL = "https://api-server.example/api/";
    /**
     * Has no trailing "/" and no "api/" segment. Image paths are appended directly, so the
     * separator must come from the server's path.
     */
    public static final String IMAGE_BASE = "https://api-server.example";

    /**
     * Defaults to true, so the ad path is taken until a getad reply says "0".
     */
    public static boolean AD = true;

    public static final String limit = "10";
    public static final int refresh = 800;
    public static final int page = 8;


    /**
     * 开屏广告
     */
    public static final String kaipingid = "YOUR_SPLASH_AD_ID";
    public static final String chapingid = "YOUR_INTERSTITIAL_AD_ID";
    /**
     * 首页
     */
    public static final String bannerid2 = "YOUR_BANNER_AD_ID_2";//banner2

    public static final String bannerid = "YOUR_BANNER_AD_ID";//轮播图
    /**
     * Everything from here down is built by concatenation, e.g. URL + "home/report" gives the base
     * followed by "home/report".
     */
    public static final String report = URL + "home/report";//吐槽点击发布
    public static final String fullMark = URL + "home/fullMark";//满分周总轮播
    public static final String real = URL + "home/real";//满分周总
    public static final String category = URL + "home/category";//课内
    public static final String lists = URL + "home/lists";//课内
    public static final String content = URL + "home/content";//课内
    public static final String seek = URL + "home/seek";//筛选
    public static final String seekCondition = URL + "home/seekCondition";//筛选
    public static final String slide = URL + "home/slide";//轮播
    public static final String articleLike = URL + "home/articleLike";//点赞
    public static final String articleCollect = URL + "home/articleCollect";//收藏
    public static final String articleAdd = URL + "learn/articleAdd";//课内

    public static final String reportCategory = URL + "home/reportCategory";//吐槽 课内 课外 分类

    public static final String critic = URL + "home/critic";//评论列表
    public static final String criticAdd = URL + "home/criticAdd";//添加一级评论
    /**
     * criticDelete goes to the home controller. criticdelete on the next line goes to practice,
     * and the two names differ only by case.
     */
    public static final String criticDelete = URL + "home/criticDelete";//删除评论
    public static final String criticdelete = URL + "practice/criticDelete";//删除评论
    public static final String criticTwo = URL + "home/criticTwo";//添加二级评论
    /**
     * CriticLike hits home/CriticLike. The path keeps the capital C because the server path is
     * case-sensitive.
     */
    public static final String CriticLike = URL + "home/CriticLike";//点赞

    public static final String homegrade = URL + "home/grade";//筛选页面的年级

    /**
     * 学习
     */
    public static final String articleCategory = URL + "learn/articleCategory";//课内
    /**
     * Points at the learn controller with no action segment.
     */
    public static final String learn = URL + "learn";//课内
    public static final String year = URL + "home/year";//年份
    public static final String getNews = URL + "news/getNews";//me页面的未读动态的显示
    /**
     * critic1 is news/critic, which differs from critic (home/critic) above.
     */
    public static final String critic1 = URL + "news/critic";//评论列表
    public static final String like = URL + "news/like";//点赞
    public static final String details = URL + "learn/details";//详情
    public static final String material = URL + "learn/material";//相关素材
    public static final String skill = URL + "learn/skill";//写作技巧
    /**
     * The field name does not match the path: it calls learn/theme.
     */
    public static final String tougao = URL + "learn/theme";//投稿
    public static final String learnslide = URL + "learn/slide";//学习轮播
    public static final String learnseek = URL + "learn/seek";//学习筛选
    public static final String learnseekCondition = URL + "learn/seekCondition";//学习筛选的条件

    /**
     * 联笔联币
     */
    public static final String getad = URL + "app/getad";
    public static final String checkVersion = URL + "basic/checkVersion";
    public static final String mylianbi = URL + "basic/mylianbi";
    public static final String share = URL + "basic/share";//分享


    /**
     * 我的
     */
    public static final String mycritic = URL + "basic/mycritic";//我的评论列表
    public static final String myCollect = URL + "basic/myCollect";//我的收藏
    public static final String myLike = URL + "basic/myLike";//我的点赞
    public static final String myStudyExchange = URL + "basic/myStudyExchange";//我的习题兑换码

    /**
     * 登录注册
     */
    public static final String getPasswordSms = URL + "user/getPasswordSms";//获取验证码
    public static final String resetPassword = URL + "user/resetPassword";//找回密码

    public static final String xieyi = URL + "app/agreement";//用户协议


    /**
     * 个人设置
     */
    public static final String myArticle = URL + "basic/myArticle";//我的发布
    /**
     * The path is basic/myArticleDel, which is shorter than the field name.
     */
    public static final String myArticleDelete = URL + "basic/myArticleDel";//我的发布——> 删除发布
    public static final String getNotice = URL + "news/getNotice";//我的个人动态列表
    /**
     * The field name says Inform, but the path is news/getNoticeDetails.
     */
    public static final String getInform = URL + "news/getNoticeDetails";//我的个人动态列表——>通知详情


    public static final String getsms = URL + "user/getsms";//注册页面获取验证码
    public static final String login = URL + "user/login";//用户登录
    public static final String loginsms = URL + "user/loginSms";//短信登录
    public static final String register = URL + "user/register";//用户注册

    /**
     * 关于我们
     */
    public static final String aboutUs = URL + "basic/aboutUs";//关于我们
    public static final String feedback = URL + "basic/feedback";//问题反馈
    public static final String feedbackCategory = URL + "basic/feedbackCategory";//问题反馈的意见分类

    /**
     * 评论回复详情
     */
    public static final String learncriticTwo = URL + "practice/replyCritic";//二级评论
    public static final String learncriticAdd = URL + "practice/replyCriticAdd";//提交评论

    public static final String setBirthday = URL + "basic/setBirthday";//修改生日

    public static final String studyLike = URL + "practice/replyCriticLike";//点赞
    /**
     * 练一练homefragment
     */
    public static final String study = URL + "practice/lists";//列表
    public static final String getUserDate = URL + "basic/getUserDate";//获取用户信息
    public static final String updateMobileSms = URL + "basic/updateMobileSms";//绑定手机号第一步获取旧手机号码验证码
    public static final String setMobile = URL + "basic/setMobile";//修改绑定手机号码第二步
    public static final String setNickname = URL + "basic/setNickname";//修改昵称
    public static final String setSex = URL + "basic/setSex";//修改性别
    public static final String setGrade = URL + "basic/setGrade";//修改年级
    public static final String setSchool = URL + "basic/setSchool";//修改学校
    public static final String setRegion = URL + "basic/setRegion";//修改地区
    public static final String setPassword = URL + "basic/setPassword";//修改密码
    public static final String setSignature = URL + "basic/setSignature";//修改个人简介
    public static final String setHeadImage = URL + "basic/setHeadImage";//修改用户头像

    //练习详情
    public static final String studyDetails = URL + "practice/reply";//习题

    public static final String studyReply = URL + "practice/replyDetails";//习题-回复

    public static final String studyCriticAdd = URL + "practice/replyAdd";//练习-回复提交

    public static final String themeLike = URL + "practice/replyLike";//联笔联币换集帖点赞

    public static final String themeDelete = URL + "practice/replyDelete";//联笔联币换集帖删除
    public static final String categoryAll = URL + "datum/categoryAll";//全部分类
    public static final String getgrade = URL + "datum/grade";//联笔联币切换年级
    public static final String getcity = URL + "datum/city";//联笔联币切换城市

    /**
     * 联笔联币
     */
    public static final String blogList = URL +"forum/lists";//列表
    public static final String blogAdd = URL +"forum/add";//发布
    public static final String forumcriticAdd =URL +"forum/criticAdd";//添加评论
    public static final String forumCriticDelete =URL +"forum/forumCriticDelete";//删除评论
    public static final String forumCriticZan =URL +"forum/forumCriticZan";//点赞
    public static final String forumDelete =URL +"forum/forumDelete";//删除联笔联币换集帖
    public static final String forumZan =URL +"forum/forumZan";//联笔联币换集帖点赞

    /**
     * CriticList and CriticMore keep capitalised path segments, and the server matches them
     * exactly.
     */
    public static final String CriticList =URL +"forum/CriticList";//评论列表
    public static final String CriticMore =URL +"forum/CriticMore";//更多评论
}
