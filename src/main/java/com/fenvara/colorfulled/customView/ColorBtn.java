/*
 * Rounded button view that inflates its own layout holding a hook icon, a tip text and a coloured
 * container. draw paints a white rounded rectangle in an offscreen layer and composites the
 * children over it with SRC_IN, so content outside the rounded corners is dropped. onLayout keeps
 * that rectangle equal to the view bounds. setBtnType sets text and colours per DeviceType
 * constant, and the constructor starts with the hook hidden and the FDQ style.
 */
package com.fenvara.colorfulled.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.config.DeviceType;

public class ColorBtn extends RelativeLayout {

    ImageButton hook;
    RelativeLayout relativeLayout;
    TextView textView;

    /**
     * init runs before the findViewById calls; afterwards the hook is hidden and the FDQ style is
     * applied as defaults.
     */
    public ColorBtn(Context context, AttributeSet attrs) {
        super(context,attrs);
        // 把布局文件中的内容添加给这个自定义组件
        LayoutInflater.from(context).inflate(R.layout.button_color, this);
        init();
        hook = findViewById(R.id.hook);
        relativeLayout = findViewById(R.id.container);
        textView = findViewById(R.id.text_tip);
        setShowHook(false);
        setBtnType(DeviceType.FDQ);

    }

    private final RectF roundRect = new RectF();
    /**
     * Starts at 4 and is multiplied by the screen density in init; for example, 4 becomes 12 px at
     * density 3.
     */
    private float rectRadius = 4;
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();

    private void init() {
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the destination already has pixels, which here is
        // the white rounded shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);

        float density = getResources().getDisplayMetrics().density;
        this.rectRadius *= density;
    }

    /**
     * Takes the value in pixels as given, without the density scaling that init applies to the
     * default.
     */
    public void setCorner(float corner) {
        this.rectRadius = corner;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int w = this.getWidth();
        int h = this.getHeight();

        // Kept in step with size changes because draw uses this rectangle for both layers and for
        // the rounded shape.
        roundRect.set(0, 0, w, h);
    }

    /**
     * The children are drawn into a second layer whose SRC_IN paint keeps them only where the
     * white rounded rectangle was drawn, which gives corners of rectRadius.
     */
    @Override
    public void draw(Canvas canvas) {

        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect,rectRadius,rectRadius, zonePaint);

        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    public void setShowHook(boolean isShow) {
        if (isShow) {
            hook.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the hook's layout space, so the other children do not shift when it
            // is shown again.
            hook.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Type values without a case change nothing, and FDQ only sets the text and keeps the current
     * colours; the other two set a translucent grey text colour with alpha 0x42.
     */
    public void setBtnType(int type) {
        switch (type) {
            case DeviceType.FDQ:

                textView.setText("");
                break;
            case DeviceType.SMART_LED:
                textView.setText("");
                textView.setTextColor(Color.argb(0x42, 0x42, 0x42, 0x42));
                setBackGroundColor(0xff, 0xff, 0xff);
                break;
            case DeviceType.TWJ:
                textView.setText("");
                textView.setTextColor(Color.argb(0x42, 0x42, 0x42, 0x42));
                setBackGroundColor(0xff, 0xff, 0x00);

                break;
        }
    }

    public void setBackGroundColor(int red, int green, int blue) {
        relativeLayout.setBackgroundColor(Color.rgb(red, green, blue));
    }

    /**
     * Needs at least three entries, each from 0 to 255, read as red, green and blue; any further
     * entries are ignored.
     */
    public void setBackGroundColor(int[] rgb) {
        relativeLayout.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        Log.d(rgb[0] + ":" + rgb[1], rgb[2] + "2");
    }
}
