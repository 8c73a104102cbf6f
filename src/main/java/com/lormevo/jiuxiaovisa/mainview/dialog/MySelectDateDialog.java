/*
 * Date-picking dialog. Cancel just closes it, while OK reads the DatePicker, formats the chosen
 * date into strings and passes them to the listener before closing. The listener from the
 * constructor is called once per OK tap, and the picker starts at whatever date it shows by
 * default.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.R;

import java.util.Locale;

/**
 * Description: 选择出行日期的弹出窗
 */
public class MySelectDateDialog extends AlertDialog {
    /**
     * OK hands the picked date to the listener as zero-padded year, month, day and yyyy-MM-dd.
     */
    private Context mContext;
    private getDateListener listener;

    /**
     * Callback for the picked date. All four values are strings, and the last one joins the first
     * three with dashes.
     */
    public interface getDateListener {
        void setDate(String year, String month, String day, String date);
    }

    public MySelectDateDialog(@NonNull Context context, getDateListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_selectdate, null);
        setContentView(view);
        // Declared final so the OK listener can read the picker's values at the moment of the tap.
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dialog_selectdate_picker);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_selectdate_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.dialog_selectdate_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.US keeps the digits ASCII whatever the device language is. A year below
                // 1000 is padded to four digits.
                String year = String.format(Locale.US, "%04d", datePicker.getYear());
                // DatePicker counts months from 0, so one is added: index 2 becomes "03".
                String month = String.format(Locale.US, "%02d", datePicker.getMonth() + 1);
                String day = String.format(Locale.US, "%02d", datePicker.getDayOfMonth());
                // Day 5 arrives as "05", so the joined date always has the fixed width yyyy-MM-dd.
                listener.setDate(year, month, day, year + "-" + month + "-" + day);
                dismiss();
            }
        });
    }
}
