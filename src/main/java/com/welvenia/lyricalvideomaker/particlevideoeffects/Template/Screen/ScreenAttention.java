/*
 * Shows a full-screen notice whose title, message and link all come from AppPrefs. The button
 * opens the link in whatever app handles a view intent. Back is disabled, so the user cannot leave
 * the screen with the back key.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;

public class ScreenAttention extends AppCompatActivity {
    TextView titleText;
    TextView messageText;
    Button linkButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_attention);
        titleText = (TextView) findViewById(R.id.txtTitle);
        messageText = (TextView) findViewById(R.id.txtMsg);
        linkButton = findViewById(R.id.btnLink);
        // The texts are read once at creation; later changes in AppPrefs are not shown until the
        // activity is recreated.
        titleText.setText(AppPrefs.getTitle());
        messageText.setText(AppPrefs.getMsg());
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read at click time and handed to the system as a view intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getLink()));
                startActivity(intent);
            }
        });
    }
    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
