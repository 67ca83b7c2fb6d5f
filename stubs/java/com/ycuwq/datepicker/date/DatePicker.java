// Stand-in for com.ycuwq.datepicker.date.DatePicker (ycuwq DatePicker), a library that is not served
// on Maven Central: hands on to android.widget.DatePicker in spinner mode. Months are 1-12 here.
package com.ycuwq.datepicker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {
    private final android.widget.DatePicker picker;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDate(int year, int month, int day) {
        picker.updateDate(year, month - 1, day);
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        return picker.getMonth() + 1;
    }

    public int getDay() {
        return picker.getDayOfMonth();
    }
}
