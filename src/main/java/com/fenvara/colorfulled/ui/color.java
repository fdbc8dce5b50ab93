/*
 * A light-color control screen: four interchangeable picker views and twelve color buttons, each
 * choice sent to the light as a byte frame through the MyApplication singleton. Touching a picker
 * copies its RGB into colorArray, stores it in ShareData under slot currentSelectBtnIndex and
 * repaints that slot's button. While a finger is down, runnable r resends the color every 100 ms.
 * colorPickerMode picks the visible picker and the way writeColorByMode encodes the color.
 * initView binds every view, so it must run before any listener, onResume or the send loop touches
 * them.
 */
package com.fenvara.colorfulled.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.kyleduo.switchbutton.SwitchButton;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.config.ColorPickerMode;
import com.fenvara.colorfulled.config.DeviceType;
import com.fenvara.colorfulled.customView.ColorBtn;
import com.fenvara.colorfulled.customView.ColorTip;
import com.fenvara.colorfulled.customView.ColorView01;
import com.fenvara.colorfulled.customView.ColorView02;
import com.fenvara.colorfulled.customView.ColorView03;
import com.fenvara.colorfulled.customView.ColorView04;
import com.fenvara.colorfulled.utils.ShareData;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link color#newInstance} factory method to
 * create an instance of this fragment.
 */
public class color extends Fragment implements  View.OnClickListener, View.OnTouchListener {

    /**
     * The four picker views. initView hides 02 to 04, and every mode switch shows one of them and
     * hides the other three.
     */
    private ColorView01 colorView01;
    private ColorView02 colorView02;
    private ColorView03 colorView03;
    private ColorView04 colorView04;
    /**
     * Preview swatch for the last touched or preset color; hidden in the warm/cold and black/white
     * modes.
     */
    private ColorTip colorTip;
    /**
     * Runs r. The callbacks it queues are removed only in onDestroyView.
     */
    final Handler mHandler=new Handler();

    /**
     * Self-repeating send loop, started in onViewCreated. It writes only while isTouching is true,
     * so a drag on a picker is resent about ten times a second, on top of the writes onTouch makes
     * on down and up.
     */
    Runnable r=new Runnable(){
        @Override
        public void run() {
            if(isTouching==true){
                writeColorByMode();
            }
            // The repost does not depend on isTouching, so the loop keeps ticking while idle;
            // removeCallbacks in onDestroyView is the only thing that ends it.
            mHandler.postDelayed(this, 100);
        }};


    /**
     * The first row, 11 to 16, shows the user slots 1 to 6 stored in ShareData. The second row, 21
     * to 26, shows fixed preset colors set in initView.
     */
    ColorBtn colorBtn11,colorBtn12,colorBtn13,colorBtn14,colorBtn15,colorBtn16,colorBtn21,colorBtn22,colorBtn23,
            colorBtn24,colorBtn25,colorBtn26;
    /**
     * List order matters: indices 0 to 5 are slots 1 to 6, and onTouch relies on get(0), get(4)
     * and get(5) naming colorBtn11, colorBtn15 and colorBtn16.
     */
    List<ColorBtn> colorBtnList = new ArrayList<>();
    /**
     * Last RGB read from a picker. onTouch replaces it at the start of every call, before it is
     * sent, stored or painted.
     */
    int[] colorArray ={1,2,3};
    /**
     * Slot, 1 to 6, that picker touches are saved into. It starts at 1 to match the hook on
     * colorBtn11. Preset buttons 21 to 26 leave it unchanged, so a picker touch after a preset
     * still writes into the previously chosen slot.
     */
    private int currentSelectBtnIndex=1;

    /**
     * Starts at COLOR_FULL, matching colorView01 being the only picker initView leaves unhidden.
     */
    ColorPickerMode colorPickerMode = ColorPickerMode.COLOR_FULL;

    private SeekBar liangdu_seekbar;
    private Button button_chang_mode;
    private SwitchButton switchButton;

    public color() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @return A new instance of fragment color.
     */
    public static color newInstance(String param1, String param2) {
        return new color();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_color, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seeding must come before initView, because initView reads slots 1 to 6 from ShareData to
        // paint buttons 11 to 16.
        if(ShareData.isFirstLoad(getContext())){
            setDefaultColor();
        }
        initView(view);

        // The send loop starts 10 ms after the view is ready and then reschedules itself.
        mHandler.postDelayed(r, 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, r would keep reposting itself after the view is gone.
        mHandler.removeCallbacks(r);
    }

    /**
     * 设置基本的颜色
     */
    void setDefaultColor(){
        // Arguments are slot index, then red, green, blue; slot 1 here becomes 0, 255, 0.
        ShareData.setColorByIndex(getContext(),1,0, 255, 0);
        ShareData.setColorByIndex(getContext(),2,255, 0, 0);
        ShareData.setColorByIndex(getContext(),3,0, 255, 255);
        ShareData.setColorByIndex(getContext(),4,255, 0, 255);
        ShareData.setColorByIndex(getContext(),5,255, 255, 0);
        ShareData.setColorByIndex(getContext(),6,255, 255, 255);

    }



    /**
     * Binds views, attaches listeners, paints the preset and stored slot colors, and gives each
     * color button a shared click handler.
     */
    private void initView(View view){
        colorView01 = view.findViewById(R.id.colorview_01);
        colorView02 = view.findViewById(R.id.colorview_02);
        colorView03 = view.findViewById(R.id.colorview_03);
        colorView04 = view.findViewById(R.id.colorview_04);
        colorTip = view.findViewById(R.id.color_tip);
        // The fragment itself handles all four pickers; onTouch tells them apart by view id.
        colorView01.setOnTouchListener(this);
        colorView02.setOnTouchListener(this);
        colorView03.setOnTouchListener(this);
        colorView04.setOnTouchListener(this);
        // Only colorView01 stays shown, consistent with the initial COLOR_FULL mode.
        colorView02.setVisibility(View.GONE);
        colorView03.setVisibility(View.GONE);
        colorView04.setVisibility(View.GONE);

        button_chang_mode = view.findViewById(R.id.chang_mode);
        button_chang_mode.setOnClickListener(this);
        liangdu_seekbar = view.findViewById(R.id.liangdu_seekbar);

        switchButton = view.findViewById(R.id.btn_onoff);

        // Only onStopTrackingTouch acts, so the light is written once when the thumb is released
        // rather than on every progress step.
        liangdu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int a = seekBar.getProgress();
                if(a<3){
                    a = 3;
                }
                MyApplication.getInstance().writeByteToLight(new byte[]{});
            }
        });

        // Keeps the lightIsOn flag on the application singleton in step with the switch; onResume
        // reads that flag back. Because setChecked in onResume also fires this listener when the
        // state changes, resuming can re-enter this code.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    MyApplication.getInstance().lightIsOn = true;
                    MyApplication.getInstance().writeByteToLight(new byte[]{});
                }else {
                    MyApplication.getInstance().lightIsOn = false;
                    MyApplication.getInstance().writeByteToLight(new byte[]{});
                }
            }

        });

        colorBtn11 = view.findViewById(R.id.button_11);
        colorBtn12 = view.findViewById(R.id.button_12);
        colorBtn13 = view.findViewById(R.id.button_13);
        colorBtn14 = view.findViewById(R.id.button_14);
        colorBtn15 = view.findViewById(R.id.button_15);
        colorBtn16 = view.findViewById(R.id.button_16);
        colorBtn21 = view.findViewById(R.id.button_21);
        colorBtn22 = view.findViewById(R.id.button_22);
        colorBtn23 = view.findViewById(R.id.button_23);
        colorBtn24 = view.findViewById(R.id.button_24);
        colorBtn25 = view.findViewById(R.id.button_25);
        colorBtn26 = view.findViewById(R.id.button_26);

        // The fragment instance can outlive its view, and onViewCreated then runs again. Clearing
        // first keeps the list at exactly twelve current buttons instead of piling up stale ones.
        colorBtnList.clear();
        colorBtnList.add(colorBtn11);
        colorBtnList.add(colorBtn12);
        colorBtnList.add(colorBtn13);
        colorBtnList.add(colorBtn14);
        colorBtnList.add(colorBtn15);
        colorBtnList.add(colorBtn16);
        colorBtnList.add(colorBtn21);
        colorBtnList.add(colorBtn22);
        colorBtnList.add(colorBtn23);
        colorBtnList.add(colorBtn24);
        colorBtnList.add(colorBtn25);
        colorBtnList.add(colorBtn26);

        // These preset colors must match the RGB the matching click cases below send and show. For
        // example, colorBtn21 is 255,255,0 here and in case button_21.
        colorBtn21.setBackGroundColor(255, 255, 0);
        colorBtn22.setBackGroundColor(255, 255, 255);
        colorBtn23.setBackGroundColor(0, 255, 255);
        colorBtn24.setBackGroundColor(255, 0, 0);
        colorBtn25.setBackGroundColor(0, 255, 0);
        colorBtn26.setBackGroundColor(0, 0, 255);

        // The hook marks the selected button; slot 1 is selected at start.
        colorBtn11.setShowHook(true);

        // Buttons 15 and 16 get device types, yet their backgrounds are still painted from slots 5
        // and 6 below.
        colorBtn15.setBtnType(DeviceType.TWJ);
        colorBtn16.setBtnType(DeviceType.SMART_LED);


        // Reads run after setDefaultColor on a first load, so the seeded values show then.
        colorBtn11.setBackGroundColor(ShareData.getColorByIndex(getContext(),1));
        colorBtn12.setBackGroundColor(ShareData.getColorByIndex(getContext(),2));
        colorBtn13.setBackGroundColor(ShareData.getColorByIndex(getContext(),3));
        colorBtn14.setBackGroundColor(ShareData.getColorByIndex(getContext(),4));
        colorBtn15.setBackGroundColor(ShareData.getColorByIndex(getContext(),5));
        colorBtn16.setBackGroundColor(ShareData.getColorByIndex(getContext(),6));

        // Every button gets its own listener instance with the same body; each instance switches
        // on v.getId, so any of them could handle all twelve ids.
        for(int i = 0 ; i < colorBtnList.size() ; i ++){
            colorBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All hooks are cleared first, and every case sets exactly one, so one button
                    // shows a hook after any click.
                    for(int i = 0 ; i < colorBtnList.size() ; i ++) {
                        colorBtnList.get(i).setShowHook(false);
                    }
                    switch(v.getId()){
                        case R.id.button_11:
                            currentSelectBtnIndex = 1;
                            colorBtn11.setShowHook(true);
                            // Restores the picker type stored for this slot (written by onTouch),
                            // then sends the slot's stored color. A stored type other than 0 or 1
                            // leaves the current picker as it is.
                            setColorPickerByType(ShareData.getColorTypeByIndex(getContext(),1));
                            sendColorByid1to6(1);

                            break;
                        case R.id.button_12:
                            currentSelectBtnIndex= 2;
                            colorBtn12.setShowHook(true);
                            setColorPickerByType(ShareData.getColorTypeByIndex(getContext(),2));
                            sendColorByid1to6(2);
                            break;
                        case R.id.button_13:
                            currentSelectBtnIndex= 3;
                            colorBtn13.setShowHook(true);
                            setColorPickerByType(ShareData.getColorTypeByIndex(getContext(),3));
                            sendColorByid1to6(3);
                            break;
                        case R.id.button_14:
                            currentSelectBtnIndex= 4;
                            colorBtn14.setShowHook(true);
                            setColorPickerByType(ShareData.getColorTypeByIndex(getContext(),4));
                            sendColorByid1to6(4);
                            break;
                        case R.id.button_15:
                            currentSelectBtnIndex= 5;
                            colorBtn15.setShowHook(true);
                            // Slot 5 skips setColorPickerByType and forces the warm/cold picker,
                            // matching the COLOR_FULL branch of setColorPickerMode.
                            colorPickerMode = ColorPickerMode.COLOR_WARM_COLD;
                            colorView01.setVisibility(View.GONE);
                            colorView02.setVisibility(View.VISIBLE);
                            colorView03.setVisibility(View.GONE);
                            colorView04.setVisibility(View.GONE);
                            button_chang_mode.setBackground(getResources().getDrawable(R.drawable.btn_colors_03));
                            colorTip.setVisibility(View.GONE);
                            sendColorByid1to6(5);
                            break;
                        case R.id.button_16:
                            currentSelectBtnIndex= 6;
                            // Slot 6 sends 0,0,255 right away, and sendColorByid1to6(6) below then
                            // writes to the light again.
                            changeColorRGB(0,0,255);
                            colorBtn16.setShowHook(true);
                            colorPickerMode = ColorPickerMode.COLOR_BLACK_WHITE;
                            colorView01.setVisibility(View.GONE);
                            colorView02.setVisibility(View.GONE);
                            colorView03.setVisibility(View.VISIBLE);
                            colorView04.setVisibility(View.GONE);
                            button_chang_mode.setBackground(getResources().getDrawable(R.drawable.btn_colors_04));
                            colorTip.setVisibility(View.GONE);
                            sendColorByid1to6(6);
                            break;
                        case R.id.button_21:
                            // Preset cases send a fixed RGB, show it on colorTip and switch to the
                            // full picker, but leave currentSelectBtnIndex unchanged.
                            changeColorRGB(255,255,0);
                            colorBtn21.setShowHook(true);
                            setColorPickerByType(0);
                            colorTip.setRGB(255,255,0);
                            break;
                        case R.id.button_22:
                            changeColorRGB(255,255,255);
                            colorBtn22.setShowHook(true);
                            colorTip.setRGB(255,255,255);
                            setColorPickerByType(0);
                            break;
                        case R.id.button_23:
                            changeColorRGB(0,255,255);
                            colorBtn23.setShowHook(true);
                            colorTip.setRGB(0,255,255);
                            setColorPickerByType(0);
                            break;
                        case R.id.button_24:
                            changeColorRGB(255,0,0);
                            colorBtn24.setShowHook(true);
                            colorTip.setRGB(255,0,0);
                            setColorPickerByType(0);
                            break;
                        case R.id.button_25:
                            changeColorRGB(0,255,0);
                            colorBtn25.setShowHook(true);
                            colorTip.setRGB(0,255,0);
                            setColorPickerByType(0);
                            break;
                        case R.id.button_26:
                            changeColorRGB(0,0,255);
                            colorBtn26.setShowHook(true);
                            colorTip.setRGB(0,0,255);
                            setColorPickerByType(0);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the switch with the application-wide flag each time the fragment resumes.
        if(MyApplication.getInstance().lightIsOn == true) {
            switchButton.setChecked(true);
        }else {
            switchButton.setChecked(false);
        }
    }

    /**
     * @param type
     * 1为色环，0为全彩取色
     */
    private void setColorPickerByType(int type){
        // Types come from ShareData as written by onTouch: 0 from colorview_01 and 1 from
        // colorview_04. Any other value changes nothing.
        if(type == 0){
            colorPickerMode = ColorPickerMode.COLOR_FULL;
            colorView01.setVisibility(View.VISIBLE);
            colorView02.setVisibility(View.GONE);
            colorView03.setVisibility(View.GONE);
            colorView04.setVisibility(View.GONE);
            button_chang_mode.setBackground(getResources().getDrawable(R.drawable.btn_colors_02));
            colorTip.setVisibility(View.VISIBLE);
        }else if(type == 1){
            colorPickerMode = ColorPickerMode.COLOR_WHEEL;
            colorView01.setVisibility(View.GONE);
            colorView02.setVisibility(View.GONE);
            colorView03.setVisibility(View.GONE);
            colorView04.setVisibility(View.VISIBLE);
            button_chang_mode.setBackground(getResources().getDrawable(R.drawable.btn_colors_01));
            colorTip.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Cycles FULL → WARM_COLD → BLACK_WHITE → WHEEL → FULL. Each step shows one picker and sets
     * the mode button's drawable. It neither sends a color nor changes the selected slot.
     */
    private void setColorPickerMode(){
        switch (colorPickerMode){
            case COLOR_FULL:
                colorPickerMode = ColorPickerMode.COLOR_WARM_COLD;
                colorView01.setVisibility(View.GONE);
                colorView02.setVisibility(View.VISIBLE);
                colorView03.setVisibility(View.GONE);
                colorView04.setVisibility(View.GONE);
                button_chang_mode.setBackground(getResources().getDrawable(R.drawable.btn_colors_03));
                colorTip.setVisibility(View.GONE);
                break;
            case COLOR_WARM_COLD:
                colorPickerMode = ColorPickerMode.COLOR_BLACK_WHITE;
                colorView01.setVisibility(View.GONE);
                colorView02.setVisibility(View.GONE);
                colorView03.setVisibility(View.VISIBLE);
                colorView04.setVisibility(View.GONE);
                button_chang_mode.setBackground(getResources().getDrawable(R.drawable.btn_colors_04));
                colorTip.setVisibility(View.GONE);
                break;
            case COLOR_BLACK_WHITE:
                colorPickerMode = ColorPickerMode.COLOR_WHEEL;
                colorView01.setVisibility(View.GONE);
                colorView02.setVisibility(View.GONE);
                colorView03.setVisibility(View.GONE);
                colorView04.setVisibility(View.VISIBLE);
                button_chang_mode.setBackground(getResources().getDrawable(R.drawable.btn_colors_01));
                colorTip.setVisibility(View.VISIBLE);
                break;
            case COLOR_WHEEL:
                colorPickerMode = ColorPickerMode.COLOR_FULL;
                colorView01.setVisibility(View.VISIBLE);
                colorView02.setVisibility(View.GONE);
                colorView03.setVisibility(View.GONE);
                colorView04.setVisibility(View.GONE);
                button_chang_mode.setBackground(getResources().getDrawable(R.drawable.btn_colors_02));
                colorTip.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the mode button routes here; the color buttons have their own listeners set in
        // initView.
        switch (v.getId())
        {
            case R.id.chang_mode:
                setColorPickerMode();
                break;
        }

    }

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; moves in between leave it
     * true, so r keeps resending during a drag.
     */
    boolean isTouching = false;

    /**
     * FULL and WHEEL send the same RGB frame. BLACK_WHITE sends a single level repeated, and
     * WARM_COLD goes through changeColor_02.
     */
    private void writeColorByMode(){
        switch (colorPickerMode){
            case COLOR_FULL:
                changeColor_01();
                Log.e("","COLOR_FULL");
                break;
            case COLOR_WHEEL:
                Log.e("","COLOR_WHEEL");
                changeColor_01();
                break;
            case COLOR_BLACK_WHITE:
                Log.e("","COLOR_BLACK_WHITE");
                changeColor_03();
                break;
            case COLOR_WARM_COLD:
                Log.e("","COLOR_WARM_COLD");
                changeColor_02();
                break;
        }

    }

    /**
     * For slots 1 to 4, builds a nine-byte frame with the stored red, green and blue in the fifth
     * to seventh bytes. The (byte) cast keeps the low eight bits, so 255 becomes -1 as a Java byte
     * but is sent as 0xFF. Slots 5 and 6 take their own branches.
     */
    private void sendColorByid1to6(int id){
        if(id == 5){
            MyApplication.getInstance().writeByteToLight(new byte[]{});
        }else if(id == 6){
            MyApplication.getInstance().writeByteToLight(new byte[]{});
        }else {
            int[] colorByIndex = ShareData.getColorByIndex(getContext(), id);
            MyApplication.getInstance().writeByteToLight(new byte[]{0x7e, 0x07, 0x05, 0x03, (byte) colorByIndex[0], (byte) colorByIndex[1], (byte) colorByIndex[2], 0x00, (byte) 0xef});
        }
    }

    /**
     * Same frame layout as sendColorByid1to6, built from explicit RGB arguments.
     */
    private void changeColorRGB(int r,int g,int b){
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7e, 0x07, 0x05, 0x03, (byte) r, (byte) g, (byte) b, 0x00 , (byte) 0xef});
    }

    /**
     * Sends colorArray as an RGB frame; used by both the full and the wheel picker.
     */
    private void changeColor_01(){
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7e, 0x07, 0x05, 0x03, (byte) colorArray[0], (byte) colorArray[1], (byte) colorArray[2], 0x00 , (byte) 0xef});
    }

    private void changeColor_02(){
        int a = colorArray[2]*100/255;
        MyApplication.getInstance().writeByteToLight(new byte[]{});
    }

    /**
     * Only the third channel is read and scaled from 0–255 to 0–100 with integer division: 255
     * gives 100, 128 gives 12800/255 = 50. The level fills four bytes, including the one that is
     * 0x00 in RGB frames.
     */
    private void changeColor_03(){
        int a = colorArray[2]*100/255;
        Log.e("","" + a);
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7e, 0x07, 0x05, 0x03, (byte) a, (byte) a, (byte) a, (byte) a , (byte) 0xef});
    }


    /**
     * Reads the touched picker's RGB, sends it on down and up, updates the selected slot and
     * persists and paints the color. This runs on every event, moves included, so ShareData is
     * rewritten throughout a drag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()){
            case R.id.colorview_01:
                colorArray = colorView01.getRGBArray();
                break;
            case R.id.colorview_02:
                colorArray = colorView02.getRGBArray();
                break;
            case R.id.colorview_03:
                colorArray = colorView03.getRGBArray();
                break;
            case R.id.colorview_04:
                colorArray = colorView04.getRGBArray();
                break;
        }
        // Down and up each send once at once; r covers the moves between them. Clearing isTouching
        // on up or cancel stops the loop resending.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            isTouching = false;
            writeColorByMode();
        }else if(event.getAction() == MotionEvent.ACTION_DOWN){
            isTouching = true;
            writeColorByMode();
        }
        Log.e("","" + colorArray[0] + "" + colorArray[1] + "" + colorArray[2]);
        // Pickers 01 and 04 record their picker type for the current slot. Pickers 02 and 03 claim
        // slots 5 and 6 outright.
        switch (v.getId()){
            case R.id.colorview_01:
                ShareData.setColorTypeByIndex(getContext(),currentSelectBtnIndex,0);
                if(currentSelectBtnIndex==5||currentSelectBtnIndex==6){
                    for(int i = 0 ; i < colorBtnList.size() ; i ++) {
                        colorBtnList.get(i).setShowHook(false);
                    }
                    currentSelectBtnIndex=1;
                    colorBtnList.get(0).setShowHook(true);
                }
                break;
            case R.id.colorview_02:
                currentSelectBtnIndex=5;
                for(int i = 0 ; i < colorBtnList.size() ; i ++) {
                    colorBtnList.get(i).setShowHook(false);
                }
                // Index 4 is colorBtn15, slot 5, by the list order set in initView.
                colorBtnList.get(4).setShowHook(true);
                break;
            case R.id.colorview_03:
                currentSelectBtnIndex=6;
                for(int i = 0 ; i < colorBtnList.size() ; i ++) {
                    colorBtnList.get(i).setShowHook(false);
                }
                colorBtnList.get(5).setShowHook(true);
                break;
            case R.id.colorview_04:
                ShareData.setColorTypeByIndex(getContext(),currentSelectBtnIndex,1);
                if(currentSelectBtnIndex==5||currentSelectBtnIndex==6){
                    for(int i = 0 ; i < colorBtnList.size() ; i ++) {
                        colorBtnList.get(i).setShowHook(false);
                    }
                    currentSelectBtnIndex=1;
                    colorBtnList.get(0).setShowHook(true);
                }
                break;
        }
        //设置控件背景
        colorTip.setRGB(colorArray[0], colorArray[1], colorArray[2]);
        //设置颜色
        ShareData.setColorByIndex(getContext(),currentSelectBtnIndex,colorArray[0],colorArray[1],colorArray[2]);
        //重新设置按钮背景
        setBackColorByid();

        // Returning false leaves the event unconsumed, so the picker view's own onTouchEvent still
        // receives it after this listener.
        return false;
    }

    /**
     * Maps the selected slot to its button and repaints it with the color just stored; an index
     * outside 1 to 6 falls back to colorBtn11.
     */
    private void setBackColorByid(){
        ColorBtn currentBtn ;
        switch (currentSelectBtnIndex){
            case 1:
                currentBtn = colorBtn11;
                break;
            case 2:
                currentBtn = colorBtn12;
                break;
            case 3:
                currentBtn = colorBtn13;
                break;
            case 4:
                currentBtn = colorBtn14;
                break;
            case 5:
                currentBtn = colorBtn15;
                break;
            case 6:
                currentBtn = colorBtn16;
                break;
            default:
                currentBtn = colorBtn11;
                break;
        }
        currentBtn.setBackGroundColor(colorArray[0],colorArray[1],colorArray[2]);
    }
}
