package com.dq.haoxuesheng.entity;

/**
 * EventBus 消息: type is one of the DataCode event codes, msg an optional text (callers pass "").
 */
public class MyEvent {
    private int type;
    /**
     * msg is stored exactly as passed, so it is null if a caller passes null.
     */
    private String msg;

    public MyEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
