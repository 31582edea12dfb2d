/*
 * Shows the home layout and sends each of its four buttons to its own screen through one click
 * handler.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ExitActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.MyCreationActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenFeedback;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenMain;

/**
 * Home screen: create, my creations, feedback and exit.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all four button ids; otherwise findViewById returns null and
        // setOnClickListener throws.
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_creations).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through the switch without effect.
        switch (view.getId()) {
            case R.id.btn_create:
                // This screen is not finished, so Back from the opened screen returns here.
                startActivity(new Intent(this, ScreenMain.class));
                break;
            case R.id.btn_creations:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
            case R.id.btn_feedback:
                startActivity(new Intent(this, ScreenFeedback.class));
                break;
            case R.id.btn_exit:
                // Exit opens ExitActivity instead of finishing, leaving the closing to that
                // screen.
                startActivity(new Intent(this, ExitActivity.class));
                break;
        }
    }
}
