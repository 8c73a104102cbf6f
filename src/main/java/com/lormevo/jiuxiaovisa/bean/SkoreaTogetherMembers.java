/*
 * Keeps references to the input views of one added row for a travelling companion: name,
 * nationality, role, birth date, a delete view and a view for the row. Values are therefore read
 * from these views rather than stored here.
 */
package com.lormevo.jiuxiaovisa.bean;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;

public class SkoreaTogetherMembers implements Serializable {
    /**
     * This is a primitive int, so an unset id reads 0.
     */
    private int id;  //条目id
    private EditText etMemberName ; //同行人姓名
    /**
     * Nationality and role are EditTexts like the name, while the birth date is a TextView.
     */
    private EditText etMemberNationality;
    private EditText etMemberRole;
    private TextView tvMemberBirth; //同行人出生日期
    /**
     * This view is held alongside the child views, but nothing here links it to them, so the
     * caller must keep both in step.
     */
    private View view;
    private TextView tvDeleteMember; //删除其它同行人布局

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public EditText getEtMemberName() {
        return etMemberName;
    }

    public void setEtMemberName(EditText etMemberName) {
        this.etMemberName = etMemberName;
    }

    public EditText getEtMemberNationality() {
        return etMemberNationality;
    }

    public void setEtMemberNationality(EditText etMemberNationality) {
        this.etMemberNationality = etMemberNationality;
    }

    public EditText getEtMemberRole() {
        return etMemberRole;
    }

    public void setEtMemberRole(EditText etMemberRole) {
        this.etMemberRole = etMemberRole;
    }

    public TextView getTvMemberBirth() {
        return tvMemberBirth;
    }

    public void setTvMemberBirth(TextView tvMemberBirth) {
        this.tvMemberBirth = tvMemberBirth;
    }

    public TextView getTvDeleteMember() {
        return tvDeleteMember;
    }

    public void setTvDeleteMember(TextView tvDeleteMember) {
        this.tvDeleteMember = tvDeleteMember;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
