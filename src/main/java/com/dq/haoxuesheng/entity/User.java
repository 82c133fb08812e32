/*
 * Holds the signed-in user's profile, with text fields defaulting to "" and counters such as
 * collect, integral and invite kept as text defaulting to "0". grade_a/b and region_a/b/c are ints
 * beside their text forms grade and region. Only mobile can be changed after loading.
 */
package com.dq.haoxuesheng.entity;

/**
 * 用户信息 (basic/getUserDate → data), cached as JSON by app.UserInfo.
 * grade_* and region_* are the picker indices of the chosen grade and region.
 */
public class User {
    private String id = "";
    private String image = "";
    private String nickname = "";
    private String signature = "";
    private String grade = "";
    /**
     * Counters are strings, not numbers, so a missing key still reads as "0".
     */
    private String collect = "0";
    private String integral = "0";
    private String invite = "0";
    private String article_collect = "0";
    private String sex = "";
    private String birthday = "";
    /**
     * The index fields are primitive ints, so an absent key leaves 0, the first position.
     */
    private int grade_a;
    private int grade_b;
    private String region = "";
    private int region_a;
    private int region_b;
    private int region_c;
    private String school = "";
    private String mobile = "";
    private String password = "";

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getGrade() {
        return grade;
    }

    public String getCollect() {
        return collect;
    }

    public String getIntegral() {
        return integral;
    }

    public String getInvite() {
        return invite;
    }

    public String getArticle_collect() {
        return article_collect;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGrade_a() {
        return grade_a;
    }

    public int getGrade_b() {
        return grade_b;
    }

    public String getRegion() {
        return region;
    }

    public int getRegion_a() {
        return region_a;
    }

    public int getRegion_b() {
        return region_b;
    }

    public int getRegion_c() {
        return region_c;
    }

    public String getSchool() {
        return school;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * mobile is the only field with a setter; every other value is fixed once the object is built.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }
}
