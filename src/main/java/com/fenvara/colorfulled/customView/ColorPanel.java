package com.fenvara.colorfulled.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour panel: draws its colours and turns the touched point into r, g, b by arithmetic. The
 * colour is worked out before the touch listener runs, so the listener reads the colour of the same
 * event; the panel takes the whole gesture.
 */
public abstract class ColorPanel extends View {

    protected static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private int color = Color.WHITE;

    public ColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour at x, y, each a fraction (0..1) of the width and the height.
     */
    protected abstract int colorAt(float x, float y);

    public int[] getRGBArray() {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        color = colorAt(Math.min(1f, Math.max(0f, event.getX() / Math.max(1, getWidth()))),
                Math.min(1f, Math.max(0f, event.getY() / Math.max(1, getHeight()))));
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
