/*
 * Paints one horizontal gradient between two end colours and maps a touch to the same blend by
 * per-channel interpolation, ignoring the vertical position; subclasses pick other ends.
 */
package com.fenvara.colorfulled.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Warm to cold, from left to right; the blue channel runs from 0 to 255 with it.
 */
public class ColorView02 extends ColorPanel {

    private final int left;
    private final int right;
    private final Paint paint = new Paint();

    public ColorView02(Context context, AttributeSet attrs) {
        // Default ends: orange on the left, light blue on the right.
        this(context, attrs, Color.rgb(255, 140, 0), Color.rgb(160, 210, 255));
    }

    protected ColorView02(Context context, AttributeSet attrs, int left, int right) {
        super(context, attrs);
        this.left = left;
        this.right = right;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilt on resize so the gradient spans the full width.
        paint.setShader(new LinearGradient(0, 0, w, 0, left, right, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected int colorAt(float x, float y) {
        // Each channel moves linearly with x and is truncated by the int cast; x 0.5 gives 207,
        // 175, 127.
        return Color.rgb((int) (Color.red(left) + (Color.red(right) - Color.red(left)) * x),
                (int) (Color.green(left) + (Color.green(right) - Color.green(left)) * x),
                (int) (Color.blue(left) + (Color.blue(right) - Color.blue(left)) * x));
    }
}
