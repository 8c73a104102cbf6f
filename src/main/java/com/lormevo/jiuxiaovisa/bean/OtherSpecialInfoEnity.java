/*
 * Mutable holder for one special question: setters fill the text fields and the option list, and
 * view holds the widget made for it; there is no constructor with arguments, so every field starts
 * null.
 */
package com.lormevo.jiuxiaovisa.bean;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One special question of app/otherData; value1 holds the options of a type "2" (spinner) item.
 */
public class OtherSpecialInfoEnity implements Serializable {
    private String key;
    private String name;
    private String type;
    private ArrayList<String> value1;
    private String value2;
    /**
     * Not Serializable, so Java serialization of this object fails while this is set.
     */
    private View view;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<String> getValue1() {
        return value1;
    }

    public void setValue1(ArrayList<String> value1) {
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
}
