package com.fenvara.colorfulled.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A weekday toggle of the timer: its label, and a colour for chosen or not.
 */
public class WeekBtn extends TextView {

    public WeekBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSelect(false);
    }

    public void setWeekString(String week) {
        setText(week);
    }

    public void setSelect(boolean select) {
        setBackgroundColor(select ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        setTextColor(select ? Color.WHITE : Color.LTGRAY);
    }
}
