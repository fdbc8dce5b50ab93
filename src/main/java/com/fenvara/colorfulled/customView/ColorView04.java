/*
 * A colour wheel: a sweep gradient gives hue by angle, a white-to-transparent radial gradient over
 * it lowers saturation toward the centre, and a touch is turned back into angle and distance.
 */
package com.fenvara.colorfulled.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

/**
 * A colour wheel: the hue goes round the centre, the saturation grows from white at the centre to
 * full at the rim; a point outside the rim takes the rim's colour.
 */
public class ColorView04 extends ColorPanel {

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorView04(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Half the shorter side, so the wheel fits inside the view.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        huePaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
        // Clamped to at least 1 because RadialGradient rejects a zero radius, which a view of zero
        // size would give.
        whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(1f, radius()), Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), huePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), whitePaint);
    }

    @Override
    protected int colorAt(float x, float y) {
        double dx = (x - 0.5) * getWidth();
        double dy = (y - 0.5) * getHeight();
        // With y growing downward, atan2 runs clockwise from the right; adding 360 and taking the
        // remainder maps its -180..180 range to 0..360.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = (float) Math.min(1, Math.hypot(dx, dy) / Math.max(1f, radius()));
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }
}
