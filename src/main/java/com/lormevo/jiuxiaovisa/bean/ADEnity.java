/*
 * Holds one home slogan as strings fixed in the constructor; with no setters, the object stays as
 * built.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

//首页广告语：前缀 + 内容，url 暂未使用
public class ADEnity implements Serializable {
    private String mFront; //前缀，如 ">>>"
    private String mBack; //广告语内容
    private String mUrl;

    public ADEnity(String mFront, String mBack, String mUrl) {
        this.mFront = mFront;
        this.mBack = mBack;
        this.mUrl = mUrl;
    }

    public String getmFront() {
        return mFront;
    }

    public String getmBack() {
        return mBack;
    }
}
