/* Stand-in for WheelView (com.contrarywind), which no registry serves: only what the app calls. */
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A wheel of the adapter's items over NumberPicker; the index chosen goes to the listener.
 */
public class WheelView extends NumberPicker {

    private boolean cyclic = true;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(adapter.getItem(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.length - 1));
        setDisplayedValues(items.length > 0 ? items : null);
        setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }

    public void setTextColorCenter(int color) {
        setTextColor(color);
    }

    /**
     * NumberPicker draws all its items in one colour: the centre's.
     */
    public void setTextColorOut(int color) {
    }

    /**
     * NumberPicker's dividers take the theme's colour.
     */
    public void setDividerColor(int color) {
    }

    /**
     * The size in dp, as the wheel takes it.
     */
    public void setTextSize(float size) {
        super.setTextSize(size * getResources().getDisplayMetrics().density);
    }
}
