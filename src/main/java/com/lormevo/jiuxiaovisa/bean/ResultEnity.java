package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * The reply envelope {"resultCode", "msg", "data"}, built by JsonStrUtil. data is the JSON text of
 * the data object (or the string itself), never null.
 */
public class ResultEnity implements Serializable {
    private int resultCode; //1 成功
    private String msg;
    private String data;

    public ResultEnity(int resultCode, String msg, String data) {
        this.resultCode = resultCode;
        this.msg = msg;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
