/*
 * Shows a PDF from the app assets in a full-screen PDF viewer, picking the asset from the
 * Instructions string resource, with a back button that closes the screen.
 */
package com.fenvara.colorfulled.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.fenvara.colorfulled.R;

public class AboutUsActivity extends AppCompatActivity {

    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        pdfView = findViewById(R.id.pdfView);
        Log.e("","");
        // Which branch runs depends only on the Instructions string resource, not on any saved
        // state or intent extra.
        if (getString(R.string.Instructions).equals("")){
            pdfView.fromAsset("").load();
        }else{
            pdfView.fromAsset("dpen.pdf").load();
        }

        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen and returns to the screen that launched it.
                finish();
            }
        });
    }
}
