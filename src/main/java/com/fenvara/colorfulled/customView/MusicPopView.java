/*
 * A popup window that adds nothing beyond its context constructor.
 */
package com.fenvara.colorfulled.customView;

import android.content.Context;
import android.widget.PopupWindow;

public class MusicPopView extends PopupWindow {

    public MusicPopView(Context context) {
        super(context);
    }
}
