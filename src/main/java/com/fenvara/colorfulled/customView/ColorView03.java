package com.fenvara.colorfulled.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Black to white, from left to right.
 */
public class ColorView03 extends ColorView02 {

    public ColorView03(Context context, AttributeSet attrs) {
        super(context, attrs, Color.BLACK, Color.WHITE);
    }
}
