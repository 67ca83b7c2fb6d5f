// Stand-in for com.ycuwq.datepicker.time.HourAndMinutePicker (ycuwq DatePicker), a library that is
// not served on Maven Central: hands on to android.widget.TimePicker in 24-hour mode.
package com.ycuwq.datepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class HourAndMinutePicker extends FrameLayout {
    private final TimePicker picker;

    public HourAndMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new TimePicker(context);
        picker.setIs24HourView(true);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTime(int hour, int minute) {
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }

    public int getHour() {
        return picker.getCurrentHour();
    }

    public int getMinute() {
        return picker.getCurrentMinute();
    }
}
