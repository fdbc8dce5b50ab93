/*
 * Shows and edits two light timers, a light-on one and a light-off one, each with an hour and
 * minute, seven weekday toggles and an enable switch. The state lives in the hour/minute fields
 * and in two eight-slot boolean arrays. The time picker, weekday buttons and switches change that
 * state, updateValueByData redraws the views from it, and setOpenSet or setCloseSet packs it into
 * a nine-byte packet sent through MyApplication.writeByteToLight. When the view is created it asks
 * the first saved device for its current timers over Bluetooth, then sends the phone's clock to
 * the light.
 */
package com.fenvara.colorfulled.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.kyleduo.switchbutton.SwitchButton;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.customView.WeekBtn;
import com.fenvara.colorfulled.utils.TimerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class timer extends Fragment {

    private RelativeLayout relativeLayout_open;
    private RelativeLayout relativeLayout_close;

    private SwitchButton switchButton_open;
    private SwitchButton switchButton_close;

    /**
     * Buttons 11–17 are the light-on weekday toggles and 21–27 the light-off ones; the nth button
     * of a row maps to index n-1 of the matching week_select array.
     */
    private WeekBtn weekBtn11,weekBtn12,weekBtn13,weekBtn14,weekBtn15,weekBtn16,weekBtn17,weekBtn21,weekBtn22,weekBtn23,weekBtn24,weekBtn25,weekBtn26,weekBtn27;

    private TextView textView_time_open;
    private TextView textView_time_close;

    /**
     * These start at 0 and stay there until a device read or a picker choice replaces them; values
     * from the picker are 0–23 for hours and 0–59 for minutes.
     */
    private int open_hour=0;
    private int open_min=0;
    private int close_hour=0;
    private int close_min=0;

    /**
     * Indices 0–6 are the weekday toggles and index 7 mirrors the enable switch. getBoolArrayByte
     * turns an array into one byte with index i at bit i, so eight entries is exactly what fits.
     */
    private boolean[] week_select_open={false,false,false,false,false,false,false,false};
    private boolean[] week_select_close={false,false,false,false,false,false,false,false};


    public timer() {
        // Required empty public constructor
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
        return inflater.inflate(R.layout.fragment_timer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring happens only once the view exists, since initView finds every widget through
        // findViewById on this view.
        initView(view);
    }



    private void initView(View view){
        switchButton_open=view.findViewById(R.id.btn_onoff);
        switchButton_close=view.findViewById(R.id.btn_onoff_close);

        relativeLayout_open=view.findViewById(R.id.tiemr_select);
        relativeLayout_close=view.findViewById(R.id.tiemr_select_close);

        // Tapping the light-on row opens an hour/minute picker. The chosen time replaces open_hour
        // and open_min, the views are redrawn, and then the full light-on packet, holding the time
        // plus the current weekday mask, is sent.
        relativeLayout_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出时间定位
                Log.e("开始设置时间111","");

                TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                    Log.e("",date.toString());


                        // Only hour and minute are taken from the picked Date. "HH" gives 00–23,
                        // so picking 7:05 in the evening yields "19" and "05", which parse to 19
                        // and 5.
                        SimpleDateFormat dateFormat_m = new SimpleDateFormat("mm");
                        SimpleDateFormat dateFormat_h = new SimpleDateFormat("HH");

                        String min=dateFormat_m.format(date);
                        String hour=dateFormat_h.format(date);

                        open_min=Integer.parseInt(min);
                        open_hour=Integer.parseInt(hour);
                        updateValueByData();
                        setOpenSet();
                    }
                })
                        //年月日时分秒 的显示与否，不设置则默认全部显示
                        .setType(new boolean[]{false, false, false, true, true, false})
                        .build();
                pvTime.show();

            }
        });

        // Same flow as the light-on row, but it writes close_hour and close_min and sends through
        // setCloseSet.
        relativeLayout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出时间定位
                Log.e("开始设置时间222","");
                TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                    Log.e("",date.toString());

                        SimpleDateFormat dateFormat_m = new SimpleDateFormat("mm");
                        SimpleDateFormat dateFormat_h = new SimpleDateFormat("HH");

                        String min=dateFormat_m.format(date);
                        String hour=dateFormat_h.format(date);

                        close_min=Integer.parseInt(min);
                        close_hour=Integer.parseInt(hour);
                        updateValueByData();
                        setCloseSet();
                    }
                })
                        //年月日时分秒 的显示与否，不设置则默认全部显示
                        .setType(new boolean[]{false, false, false, true, true, false})
                        .build();
                pvTime.show();

            }
        });



        //获取时分屏幕
        textView_time_open=view.findViewById(R.id.time_text_open);
        textView_time_close=view.findViewById(R.id.time_text_clsoe);
        //初始化各个周
        weekBtn11=view.findViewById(R.id.button_11);
        weekBtn12=view.findViewById(R.id.button_12);
        weekBtn13=view.findViewById(R.id.button_13);
        weekBtn14=view.findViewById(R.id.button_14);
        weekBtn15=view.findViewById(R.id.button_15);
        weekBtn16=view.findViewById(R.id.button_16);
        weekBtn17=view.findViewById(R.id.button_17);

        weekBtn21=view.findViewById(R.id.button_21);
        weekBtn22=view.findViewById(R.id.button_22);
        weekBtn23=view.findViewById(R.id.button_23);
        weekBtn24=view.findViewById(R.id.button_24);
        weekBtn25=view.findViewById(R.id.button_25);
        weekBtn26=view.findViewById(R.id.button_26);
        weekBtn27=view.findViewById(R.id.button_27);


        weekBtn11.setWeekString(getString(R.string.w1));
        weekBtn12.setWeekString(getString(R.string.w2));
        weekBtn13.setWeekString(getString(R.string.w3));
        weekBtn14.setWeekString(getString(R.string.w4));
        weekBtn15.setWeekString(getString(R.string.w5));
        weekBtn16.setWeekString(getString(R.string.w6));
        weekBtn17.setWeekString(getString(R.string.w7));

        weekBtn21.setWeekString(getString(R.string.w1));
        weekBtn22.setWeekString(getString(R.string.w2));
        weekBtn23.setWeekString(getString(R.string.w3));
        weekBtn24.setWeekString(getString(R.string.w4));
        weekBtn25.setWeekString(getString(R.string.w5));
        weekBtn26.setWeekString(getString(R.string.w6));
        weekBtn27.setWeekString(getString(R.string.w7));

        // Each row shares one listener, which tells the buttons apart by view id. The listener
        // fields are initialised when the fragment is constructed, so they are already non-null
        // here.
        weekBtn11.setOnClickListener(onClickListener_open);
        weekBtn12.setOnClickListener(onClickListener_open);
        weekBtn13.setOnClickListener(onClickListener_open);
        weekBtn14.setOnClickListener(onClickListener_open);
        weekBtn15.setOnClickListener(onClickListener_open);
        weekBtn16.setOnClickListener(onClickListener_open);
        weekBtn17.setOnClickListener(onClickListener_open);

        weekBtn21.setOnClickListener(onClickListener_close);
        weekBtn22.setOnClickListener(onClickListener_close);
        weekBtn23.setOnClickListener(onClickListener_close);
        weekBtn24.setOnClickListener(onClickListener_close);
        weekBtn25.setOnClickListener(onClickListener_close);
        weekBtn26.setOnClickListener(onClickListener_close);
        weekBtn27.setOnClickListener(onClickListener_close);


        // The two device reads answer asynchronously and refresh the views from their callbacks,
        // while the phone clock is sent right away.
        getDeviceOpenTimer();
        getDeviceCloseTimer();
        updatePhoneTimerToLight();



        // The listener writes to the device only when the switch differs from slot 7, so a
        // setChecked that updateValueByData makes to match the stored flag does not resend the
        // packet.
        switchButton_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b!=week_select_open[7]){
                    week_select_open[7]=b;
                    setOpenSet();

                }
                Log.e("开灯-是否启用",b+"");
            }
        });


        switchButton_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.e("关灯-是否启用",b+"");
                if (b!=week_select_close[7]){
                    week_select_close[7]=b;
                    setCloseSet();

                }
            }
        });
        // Runs after the switch listeners are attached. If a switch's initial state differs from
        // slot 7, setChecked fires the listener, but slot 7 already matches, so nothing is sent.
        updateValueByData();
    }

    /**
     * Builds the mask by OR-ing in bit i for each true entry. For
     * {true,false,true,false,false,false,false,true}, bits 0, 2 and 7 give 0x85, which is -123 as
     * a signed byte. The compound |= narrows the int back to a byte, so bits from entries past
     * index 7 would be lost.
     */
    public byte getBoolArrayByte(boolean[] array){
        byte result=0x00;
        for(int i=0;i<array.length;i++){
            result|= array[i]?1<<i:0<<i;
        }
        return result;
    }

    /**
     * 更新手机时间
     */
    private void updatePhoneTimerToLight(){
        // Reads the phone's local time once. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
        // so week-1 sends a value from 0 to 6.
        Calendar calendar=Calendar.getInstance();
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int min=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);
        int week=calendar.get(Calendar.DAY_OF_WEEK);
        Log.e("",week+"");
        // Positions 3 to 6 of the nine-byte frame carry hour, minute, second and weekday, each
        // cast to a byte, and each fits.
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7e,0x07,(byte)0x83, (byte) hour,(byte) min,(byte) second,(byte)(week-1),(byte)0xFF ,(byte)0xEF});
    }

    /**
     * 设置定时器开机时间
     */

    private void setOpenSet(){

        // Packs the seven weekday toggles with the enable flag in bit 7.
        byte data_7=getBoolArrayByte(week_select_open);

        Log.e("开始设置开灯信息","");

        // Hour goes at position 3, minute at 4 and a zero at 5; 0x00 at position 6 marks the
        // light-on timer, and the weekday mask sits at position 7. getDeviceOpenTimer reads hour,
        // minute and mask back from the same positions.
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7e,0x08,(byte)0x82, (byte) open_hour,(byte) open_min,(byte) 0x00,(byte)0x00,data_7 ,(byte)0xEF});
    }

    /**
     * 设置定时器
     */
    private void setCloseSet(){
        //设置关机信息

        byte data_7=getBoolArrayByte(week_select_close);

        Log.e("开始设置开灯信息","");

        // Same layout as setOpenSet, except that position 6 carries 0x01, which is what separates
        // the light-off timer from the light-on one.
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7e,0x08,(byte)0x82, (byte) close_hour,(byte) close_min,(byte) 0x00,(byte)0x01,data_7 ,(byte)0xEF});

    }


    /**
     * 用于设置定时开灯的星期选择按钮
     */
    View.OnClickListener onClickListener_open=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("",v.getId()+"");
            // A tap flips the matching weekday flag. An id outside button_11..button_17 changes
            // nothing, but the code still redraws and resends the unchanged packet.
            switch (v.getId()){

                case R.id.button_11:week_select_open[0]=!week_select_open[0];break;
                case R.id.button_12:week_select_open[1]=!week_select_open[1];break;
                case R.id.button_13:week_select_open[2]=!week_select_open[2];break;
                case R.id.button_14:week_select_open[3]=!week_select_open[3];break;
                case R.id.button_15:week_select_open[4]=!week_select_open[4];break;
                case R.id.button_16:week_select_open[5]=!week_select_open[5];break;
                case R.id.button_17:week_select_open[6]=!week_select_open[6];break;

            }
            // The whole timer is resent, not just the toggled day, because each packet carries the
            // time and the full mask together.
            updateValueByData();
            setOpenSet();

        }
    };

    /**
     * 用于设置定时关灯的星期选择按钮
     */
    View.OnClickListener onClickListener_close=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Log.e("",v.getId()+":"+week_select_close[4]);

            // Same toggling as the light-on listener, on week_select_close and
            // button_21..button_27.
            switch (v.getId()){
                case R.id.button_21:week_select_close[0]=!week_select_close[0];break;
                case R.id.button_22:week_select_close[1]=!week_select_close[1];break;
                case R.id.button_23:week_select_close[2]=!week_select_close[2];break;
                case R.id.button_24:week_select_close[3]=!week_select_close[3];break;
                case R.id.button_25:week_select_close[4]=!week_select_close[4];break;
                case R.id.button_26:week_select_close[5]=!week_select_close[5];break;
                case R.id.button_27:week_select_close[6]=!week_select_close[6];break;
            }
            updateValueByData();
            setCloseSet();


        }
    };


    /**
     * Pushes every field into the views and is called after each state change, so the fields
     * remain the source the views are drawn from.
     */
    private void updateValueByData(){
        //设置更新开灯时间
        textView_time_open.setText(TimerUtils.getTimerString(open_hour,open_min));
        //设置更新关灯时间
        textView_time_close.setText(TimerUtils.getTimerString(close_hour,close_min));
        //赋值开灯星期即开关
        weekBtn11.setSelect(week_select_open[0]);
        weekBtn12.setSelect(week_select_open[1]);
        weekBtn13.setSelect(week_select_open[2]);
        weekBtn14.setSelect(week_select_open[3]);
        weekBtn15.setSelect(week_select_open[4]);
        weekBtn16.setSelect(week_select_open[5]);
        weekBtn17.setSelect(week_select_open[6]);
        // setChecked is called only on a difference, which keeps the switch listener from firing
        // when nothing changed.
        if (switchButton_open.isChecked()!=week_select_open[7]){
            switchButton_open.setChecked(week_select_open[7]);
        }

        weekBtn21.setSelect(week_select_close[0]);
        weekBtn22.setSelect(week_select_close[1]);
        weekBtn23.setSelect(week_select_close[2]);
        weekBtn24.setSelect(week_select_close[3]);
        weekBtn25.setSelect(week_select_close[4]);
        weekBtn26.setSelect(week_select_close[5]);
        weekBtn27.setSelect(week_select_close[6]);
        if (switchButton_close.isChecked()!=week_select_close[7]){
            switchButton_close.setChecked(week_select_close[7]);
        }
    }

    /**
     * Reverses getBoolArrayByte, so bit i becomes entry i. Shifting a negative byte right fills
     * ones in from the left, but only the lowest bit is tested each round, and eight rounds cover
     * exactly the original bits. So 0x85 (-123) still gives true only at indices 0, 2 and 7.
     */
    public static boolean[] getBooleanArray(byte b) {
        boolean[] array = new boolean[8];
        for (int i = 0; i<=7; i++) {
            if ((b&1)==1){
                array[i]=true;
            }else {
                array[i]=false;
            }
        b>>=1;
        }
        return array;
    }


    /**
     * 根据设备信息的回调设置定时器时间
     */
    private void getDeviceOpenTimer(){
        Log.e("","");
        MyApplication.getInstance().writeByteToLight(new byte[]{});
        if(MyApplication.getInstance().userDeviceList.size()>0){
            // Reads only from the first device in userDeviceList. When the list is empty the read
            // is skipped and the fields keep their previous values.
            MyApplication.getInstance().bluetoothClient.read(MyApplication.getInstance().userDeviceList.get(0).getDeviceMac(), UUID.fromString(""), UUID.fromString(""), new BleReadResponse() {
                @Override
                public void onResponse(int code, byte[] data) {
                    // A non-zero code is treated as a failed read and leaves the fields untouched.
                    if (code != 0) {
                        return;
                    }

                    for (int i=0;i<data.length;i++){
                        Log.e("获取设备的消息-用户开灯状态",i+":"+data[i]+"");
                    }


                    //设置选择的星期
                    byte b=data[7];
                    // The reply is decoded with the layout setOpenSet writes: mask at position 7,
                    // hour at 3, minute at 4. Replacing the whole array also overwrites slot 7, so
                    // after the redraw the enable switch follows the device.
                    week_select_open=getBooleanArray(b);
                    // String.valueOf of a byte followed by parseInt yields the signed byte value,
                    // so a stored 23 becomes 23.
                    open_hour=Integer.parseInt(String.valueOf(data[3]));
                    open_min=Integer.parseInt(String.valueOf(data[4]));
                    updateValueByData();

                }
            });
        }

    }

    /**
     * 根据设备信息回调设置关灯信息
     */
    private void getDeviceCloseTimer(){
        MyApplication.getInstance().writeByteToLight(new byte[]{});
        if(MyApplication.getInstance().userDeviceList.size()>0){
            MyApplication.getInstance().bluetoothClient.read(MyApplication.getInstance().userDeviceList.get(0).getDeviceMac(), UUID.fromString(""), UUID.fromString(""), new BleReadResponse() {
                @Override
                public void onResponse(int code, byte[] data) {
                    if (code != 0) {
                        return;
                    }
                    Log.e("获取设备的消息",data.toString());

                    //设置选择的星期
                    byte b=data[7];
                    // Same decoding as getDeviceOpenTimer, written into the light-off fields.
                    week_select_close=getBooleanArray(b);
                    close_hour=Integer.parseInt(String.valueOf(data[3]));
                    close_min=Integer.parseInt(String.valueOf(data[4]));

                    updateValueByData();
                }
            });
        }

    }

    private void setCloseByData(){}

    private void setOpenByData(){}

}
