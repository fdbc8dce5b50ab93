/*
 * Shows a microphone on/off button and a seekbar, and drives the shared VoiceDBModule singleton
 * from them. Each time the view is built, InitView wires the controls, restores the seekbar from
 * the static ShareData.micSeekbarValue and calls startMic. The button flips isOn and calls
 * startMic or stopMic, which open or close the voice module and swap the button drawable. onPause
 * calls stopMic.
 */
package com.fenvara.colorfulled.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.rec.VoiceDBModule;
import com.fenvara.colorfulled.utils.ShareData;

public class mic extends Fragment implements View.OnClickListener{
    private View mContentView;
    private String[] data = {"1","2","3","4"};
    private SeekBar seekBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mContentView=inflater.inflate(R.layout.fragment_mic,container,false);
        InitView();
        return mContentView;
    }

   private void InitView()
   {
       mContentView.findViewById(R.id.onoff_on_btn).setOnClickListener(this);
       seekBar = mContentView.findViewById(R.id.seekbar01);

       seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
           @Override
           public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

           }

           @Override
           public void onStartTrackingTouch(SeekBar seekBar) {

           }

           @Override
           public void onStopTrackingTouch(SeekBar seekBar) {
              // The shared value is written only when the finger lifts, so a drag stores one final
              // value rather than every step.
              ShareData.micSeekbarValue = seekBar.getProgress();
           }
       });
       // The view is inflated fresh on each onCreateView, so the stored value is put back here to
       // carry the position across view rebuilds.
       if(seekBar.getProgress()!=ShareData.micSeekbarValue)
       {
           seekBar.setProgress(ShareData.micSeekbarValue);
       }
       Log.e("","");
// Starting here sets isOn to true, so the first tap on the button stops the mic.
startMic();
   }

    @Override
    public void onClick(View view)
   {
       if(view.getId()==R.id.onoff_on_btn)
       {
           // isOn records whether the voice module was last opened, and the tap takes the opposite
           // action.
           if(isOn) {
               isOn = false;
               stopMic();
           }
           else {
               isOn = true;
               startMic();
           }
       }
   }

    private void startMic()
    {
        Log.e("","onoff_on_btn");
        isOn = true;
        VoiceDBModule.getInstance().openVoiceDB();
        mContentView.findViewById(R.id.onoff_on_btn).setBackground(getResources().getDrawable(R.drawable.ic_mic_off));
    }

    private void stopMic()
    {
        Log.e("","onoff_off_btn");
        isOn = false;
        VoiceDBModule.getInstance().closeVoiceDB();
        mContentView.findViewById(R.id.onoff_on_btn).setBackground(getResources().getDrawable(R.drawable.ic_mic_on));
    }

    private boolean isOn = false;

    @Override
    public void onPause()
    {
        super.onPause();
        // Only onCreateView restarts the mic, so after a pause and resume that keeps the same
        // view, the mic stays closed until the button is tapped.
        stopMic();
    }

    private static final int REQUEST_RECORD_AUDIO = 1;
    private static final int REQUEST_READ_STORAGE = 1;

}
