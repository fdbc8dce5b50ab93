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

    private static final int WARM = Color.rgb(255, 140, 0);
    private static final int COLD = Color.rgb(160, 210, 255);

    private final Paint paint = new Paint();

    public ColorView02(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, WARM, COLD, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected int colorAt(float x, float y) {
        return mix(WARM, COLD, x);
    }
}
