/*
 * Carries a failed reply's numeric status and message text, filled from JSON.
 */
package com.dq.haoxuesheng.utils;

/**
 * 此实体类为错误返回实体类 ( status!=1)
 */
public class ErrorBean {
    public int status;
    public String msg;
}
