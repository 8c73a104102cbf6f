/*
 * Keeps references to the input views of one added row for a stay in another country or region.
 * The row's entered values are read from those views when needed, and the row can be found again
 * by its id or its view.
 */
package com.lormevo.jiuxiaovisa.bean;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;

/*
其它国家（地区）停留经历条目
 */
public class SkoreaEntryOtherCountry implements Serializable {

    /**
     * This is a boxed Long, so an unset id is null rather than 0, unlike the int id in the members
     * row.
     */
    private Long id;
    private EditText etCountryName; //国家名称
    private EditText etPropuse; //目的
    /**
     * The start and leave times are TextViews, not EditTexts like the name and purpose fields.
     */
    private TextView etStartTime; //进入本国时间
    private TextView etLeaveTime; //本国离开时间
    private View view;
    private TextView tvDelete; //删除其它国家（地区）停留经历

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public EditText getEtCountryName() {
        return etCountryName;
    }

    public void setEtCountryName(EditText etCountryName) {
        this.etCountryName = etCountryName;
    }

    public EditText getEtPropuse() {
        return etPropuse;
    }

    public void setEtPropuse(EditText etPropuse) {
        this.etPropuse = etPropuse;
    }

    public TextView getEtStartTime() {
        return etStartTime;
    }

    public void setEtStartTime(TextView etStartTime) {
        this.etStartTime = etStartTime;
    }

    public TextView getEtLeaveTime() {
        return etLeaveTime;
    }

    public TextView getTvDelete() {
        return tvDelete;
    }

    public void setTvDelete(TextView tvDelete) {
        this.tvDelete = tvDelete;
    }

    public void setEtLeaveTime(TextView etLeaveTime) {
        this.etLeaveTime = etLeaveTime;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
