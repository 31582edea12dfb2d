/*
 * A screenless hop that hands the store page to another app and then ends.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppConstants;

/**
 * Opens the app's store page and closes at once; it has no screen of its own.
 */
public class RateUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The link is AppConstants.playStoreUrl followed by this package's name; startActivity
        // throws when no app can open it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.playStoreUrl + getPackageName())));
        // Finishing at once leaves nothing of this activity on the back stack.
        finish();
    }
}
