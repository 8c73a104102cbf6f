/*
 * Plain serializable holder for one stage's name, content, finish flag and type. The constructor
 * sets all four, and afterwards only the finish flag can be changed.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * One stage of an order's progress; isFinish 1 = done.
 */
public class ScheduleEnity implements Serializable {
    private String name;
    private String content;
    /**
     * This is an int rather than a boolean, and its setter accepts any value without a range
     * check.
     */
    private int isFinish;
    private int type;

    public ScheduleEnity(String name, String content, int isFinish, int type) {
        this.name = name;
        this.content = content;
        this.isFinish = isFinish;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
