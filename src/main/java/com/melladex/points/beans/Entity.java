package com.melladex.points.beans;

/**
 *网络请求数据反馈
 */
public class Entity {
    public static final String RSPCOD = "RSPCOD";
    public static final String RSPMSG = "RSPMSG";
    /**
     * Success value for a response code; every screen compares an answer's "code" against it.
     */
    public static final String STATE_OK = "000000";
}
