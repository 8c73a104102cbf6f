/*
 * Holds one question with its answer, collect and share counts, a collected flag and a time. It is
 * built either empty and filled by setters or all at once.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

public class QuestionEnity implements Serializable {
    private int aqId;
    private String aqTitle; //问题标题
    private String aqSolution; //问题解答
    /**
     * The counts are plain ints set by callers, and nothing here changes them when isCollect
     * changes.
     */
    private int aqCollectNumber;  //收藏数
    private int aqShareNumber;  //分享数

    private int isCollect=1 ; //用户是否已收藏（1、0），初始值为 1
    private String aqTime;

    /**
     * Keeps isCollect at 1 from its field initializer, while the other fields stay null or 0.
     */
    public QuestionEnity() {
    }

    /**
     * Takes aqId last, after aqTime, and overwrites isCollect with the argument, so passing 0
     * marks the question as not collected.
     */
    public QuestionEnity(String aqTitle, String aqSolution, int aqCollectNumber, int aqShareNumber, int isCollect, String aqTime, int aqId) {
        this.aqTitle = aqTitle;
        this.aqSolution = aqSolution;
        this.aqCollectNumber = aqCollectNumber;
        this.aqShareNumber = aqShareNumber;
        this.isCollect = isCollect;
        this.aqTime = aqTime;
        this.aqId = aqId;
    }

    public String getAqTitle() {
        return aqTitle;
    }

    public void setAqTitle(String aqTitle) {
        this.aqTitle = aqTitle;
    }

    public String getAqSolution() {
        return aqSolution;
    }

    public void setAqSolution(String aqSolution) {
        this.aqSolution = aqSolution;
    }

    public int getAqCollectNumber() {
        return aqCollectNumber;
    }

    public void setAqCollectNumber(int aqCollectNumber) {
        this.aqCollectNumber = aqCollectNumber;
    }

    public int getAqShareNumber() {
        return aqShareNumber;
    }

    public void setAqShareNumber(int aqShareNumber) {
        this.aqShareNumber = aqShareNumber;
    }

    /**
     * Returns an int rather than a boolean, so callers compare it with 1 or 0.
     */
    public int isCollect() {
        return isCollect;
    }

    public void setCollect(int collect) {
        isCollect = collect;
    }

    public String getAqTime() {
        return aqTime;
    }

    public void setAqTime(String aqTime) {
        this.aqTime = aqTime;
    }

    public int getAqId() {
        return aqId;
    }

    public void setAqId(int aqId) {
        this.aqId = aqId;
    }
}
