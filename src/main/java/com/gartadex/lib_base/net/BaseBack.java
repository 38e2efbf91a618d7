package com.gartadex.lib_base.net;

public class BaseBack {
    private int code;
    private String msg;
    /** A plain value, or a bean as JSON text. */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
