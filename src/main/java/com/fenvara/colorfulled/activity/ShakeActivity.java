/*
 * Detects shakes with the seismic ShakeDetector while the screen is resumed and vibrates the phone
 * on each shake. A switch sends a byte array to the light through MyApplication each time it is
 * toggled, and the back button closes the screen.
 */
package com.fenvara.colorfulled.activity;

import android.app.Service;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.squareup.seismic.ShakeDetector;

public class ShakeActivity extends AppCompatActivity implements ShakeDetector.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView inputMessage = new TextView(this);
        inputMessage.setGravity(Gravity.CENTER);
        inputMessage.setText("Shake me, bro!");

        SwitchButton toggleLight = findViewById(R.id.switch2);

        // Both switch states call writeByteToLight with the array built in that branch, so every
        // toggle produces one write.
        toggleLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e("1","");
                    MyApplication.getInstance().writeByteToLight(new byte[]{});
                } else {
                    Log.e("1","");
                    MyApplication.getInstance().writeByteToLight(new byte[]{});
                }

            }
        });

    }

    TextView tipText;
    /**
     * Created with this activity as its listener, so hearShake runs on each detected shake. start
     * in onResume and stop in onPause mean the sensor is only read while this screen is in front.
     */
    private final ShakeDetector shakeDetector = new ShakeDetector(this);

    @Override
    protected void onResume() {
        super.onResume();
        shakeDetector.start((SensorManager) getSystemService(SENSOR_SERVICE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    @Override
    public void hearShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Pattern {100, 400} waits 100 ms and then vibrates for 400 ms; a repeat index of -1 plays
        // it once.
        vibrator.vibrate(new long[] { 100, 400 }, -1);
    }
}
