/*
 * Mutable holder pairing one background question's text values with the View that edits it; the
 * no-argument constructor leaves every field null for the setters to fill, while the six-argument
 * one sets all of them at once.
 */
package com.lormevo.jiuxiaovisa.bean;

import android.view.View;

import java.io.Serializable;

/**
 * One background question of app/isCrime ("type|name|value1*value2"), with the view that edits it.
 */
public class BackdropsEnity implements Serializable {
    private String key;
    private String name;
    private String value1; //1 是 2 否
    private String value2;
    /**
     * android.view.View is not Serializable, so Java serialization of this object fails while view
     * is non-null; the reference also keeps the view alive as long as this object.
     */
    private View view;
    private String type;

    public BackdropsEnity() {
    }

    /**
     * Five of the six parameters are Strings, and type comes last after view, so swapped String
     * arguments compile without complaint.
     */
    public BackdropsEnity(String key, String name, String value1, String value2, View view, String type) {
        this.key = key;
        this.name = name;
        this.value1 = value1;
        this.value2 = value2;
        this.view = view;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
