/*
 * Paints hue across the width and fades it to white down the height, then maps a touch back to
 * that hue and saturation at full brightness; both gradients span the view's size.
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
 * Full colour: the hue runs from left to right, the saturation falls from the top to white at the
 * bottom.
 */
public class ColorView01 extends ColorPanel {

    private final Paint huePaint = new Paint();
    private final Paint whitePaint = new Paint();

    public ColorView01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradients are sized to the view, so they are remade on each resize.
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        whitePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        // Painted second, so its transparent top keeps the hue and its white bottom covers it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), whitePaint);
    }

    @Override
    protected int colorAt(float x, float y) {
        // Example: x 0.5, y 0.25 gives hue 180 and saturation 0.75, a pale cyan; y 1 gives white
        // for any x.
        return Color.HSVToColor(new float[]{x * 360f, 1f - y, 1f});
    }
}
