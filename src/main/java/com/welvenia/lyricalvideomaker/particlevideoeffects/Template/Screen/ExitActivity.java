/*
 * Shows the splash layout and, a second after each resume, finishes this activity together with
 * the activities below it in the task that share its affinity. The back button is ignored
 * meanwhile, so the delayed call is what ends the screen.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;

public class ExitActivity extends AppCompatActivity {
    int retryCount = 0;

    /**
     * Left empty so back cannot leave before the delayed finishAffinity runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        // Close the whole task one second after the screen is shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        },1000);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

    }



}
