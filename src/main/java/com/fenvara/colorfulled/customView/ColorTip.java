/*
 * Three-button strip that shows a red, green and blue value. Every constructor inflates the same
 * layout and binds the buttons through initView, so setRGB can be called on any instance however
 * it was created.
 */
package com.fenvara.colorfulled.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvara.colorfulled.R;

public class ColorTip extends LinearLayout {

    Button buttonr2;
    Button buttong2;
    Button buttonb2;

    public ColorTip(Context context) {
        super(context);
        initView();
    }

    public ColorTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ColorTip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.sample_color_tip, this);
        buttonr2 = findViewById(R.id.btn_r2);
        buttong2 = findViewById(R.id.button_g2);
        buttonb2 = findViewById(R.id.button_b2);
    }

    /**
     * Each button shows its number and is tinted with only its own channel; for example,
     * setRGB(200, 100, 50) gives a red button of rgb(200,0,0) labelled 200.
     */
    public void setRGB(int r, int g, int b) {
        buttonr2.setText("" + r);
        buttong2.setText("" + g);
        buttonb2.setText("" + b);
        buttonr2.setBackgroundColor(Color.rgb(r,0,0));
        buttong2.setBackgroundColor(Color.rgb(0,g,0));
        buttonb2.setBackgroundColor(Color.rgb(0,0,b));
    }
}
