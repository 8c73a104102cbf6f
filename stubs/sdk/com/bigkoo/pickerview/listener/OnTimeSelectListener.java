/* Stand-in for Android-PickerView's OnTimeSelectListener (no registry here serves that library). */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View view);
}
