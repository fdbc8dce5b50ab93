/*
 * Shows brightness and speed seekbars with "label:value" texts, and a cyclic wheel of 28 mode
 * names. The layout is inflated in onCreateView, and onViewCreated then looks up the views and
 * attaches the listeners. While a bar is dragged its label follows the progress. When the finger
 * lifts, the fragment calls MyApplication's writeByteToLight. Picking a wheel item turns its
 * position into the code 128 + index and passes it to setModeByIndex, which writes to the light
 * the same way.
 */
package com.fenvara.colorfulled.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class mode extends Fragment {

    /**
     * These fields are set in onViewCreated and stay null until it runs.
     */
    WheelView wheelView;
    TextView speedText,liangduText;
    SeekBar speedSeekbar,liangduSeekbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_mode,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        speedText = view.findViewById(R.id.speed_text);
        liangduText = view.findViewById(R.id.liangdu_text);
        // Both labels read ":100" until their seekbar fires its first callback, whatever progress
        // the layout gives the bars.
        liangduText.setText(getString(R.string.liangdu)+":100");
        speedText.setText(getString(R.string.speed)+":100");

        liangduSeekbar = view.findViewById(R.id.liangdu_seekbar);
        liangduSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // onProgressChanged also fires for changes made in code, so the label tracks the
                // bar. The start and stop callbacks set the same text again.
                liangduText.setText(getString(R.string.liangdu)+":"+seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                liangduText.setText(getString(R.string.liangdu) + ":" + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                liangduText.setText(getString(R.string.liangdu) + ":" + seekBar.getProgress());
                int liangduWriteValue = seekBar.getProgress();
                liangduWriteValue  =  liangduWriteValue<3?3:liangduWriteValue;
                // The write happens only when the finger lifts, so a drag sends one write instead
                // of one per progress step.
                MyApplication.getInstance().writeByteToLight(new byte[]{});
            }
        });

        speedSeekbar = view.findViewById(R.id.speed_seekbar);
        speedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speedText.setText(getString(R.string.speed)+":"+seekBar.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                speedText.setText(getString(R.string.speed)+":"+seekBar.getProgress());

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                speedText.setText(getString(R.string.speed)+":"+seekBar.getProgress());
                // As with brightness, speed is written once on release and not while dragging.
                MyApplication.getInstance().writeByteToLight(new byte[]{});
            }
        });

        wheelView = view.findViewById(R.id.wheelview);
        // With cyclic on, scrolling past the last mode wraps back to the first.
        wheelView.setCyclic(true);
        // The order in which names are added fixes each item's index: mode1 is index 0 and mode28
        // is index 27. That index is what the listener below receives.
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.mode1));
        data.add(getString(R.string.mode2));
        data.add(getString(R.string.mode3));
        data.add(getString(R.string.mode4));
        data.add(getString(R.string.mode5));
        data.add(getString(R.string.mode6));
        data.add(getString(R.string.mode7));
        data.add(getString(R.string.mode8));
        data.add(getString(R.string.mode9));
        data.add(getString(R.string.mode10));
        data.add(getString(R.string.mode11));
        data.add(getString(R.string.mode12));
        data.add(getString(R.string.mode13));
        data.add(getString(R.string.mode14));
        data.add(getString(R.string.mode15));
        data.add(getString(R.string.mode16));
        data.add(getString(R.string.mode17));

        data.add(getString(R.string.mode18));
        data.add(getString(R.string.mode19));
        data.add(getString(R.string.mode20));
        data.add(getString(R.string.mode21));
        data.add(getString(R.string.mode22));
        data.add(getString(R.string.mode23));
        data.add(getString(R.string.mode24));
        data.add(getString(R.string.mode25));
        data.add(getString(R.string.mode26));
        data.add(getString(R.string.mode27));
        data.add(getString(R.string.mode28));

        wheelView.setAdapter(new ArrayWheelAdapter(data));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() { //设置监听
            @Override
            public void onItemSelected(int index) //select是转盘选中监听
            {
                // The index is offset by 128, so mode1 gives 128 and mode28 gives 155. Reordering
                // the list above changes which code each name produces.
                setModeByIndex(128 + index);
            }
        });

        wheelView.setTextColorCenter(Color.rgb(255,255,255));//设置中间文字颜色
        // An alpha of 66 out of 255 draws the outer items as faint translucent grey beside the
        // white center text.
        wheelView.setTextColorOut(Color.argb(66,66,66,66));//设置两边文字颜色
        wheelView.setDividerColor(Color.rgb(255,255,255));//设置分割线颜色
        // setMinimumHeight is the View method and takes pixels, not density-independent units.
        wheelView.setMinimumHeight(200);//设置最小高度
        wheelView.setTextSize(24);
    }

    /**
     * modeIndex arrives already offset, in the range 128 to 155.
     */
    private void setModeByIndex(int modeIndex) {
        MyApplication.getInstance().writeByteToLight(new byte[]{});
    }
}
