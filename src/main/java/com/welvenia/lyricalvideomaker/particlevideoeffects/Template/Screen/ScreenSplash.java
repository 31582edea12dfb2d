/*
 * Shows the splash layout and, if a network is up, fetches the settings JSON with Volley.
 * saveSettings writes a good answer into AppPrefs key by key, then the splash finishes and opens
 * the next screen. Any failure shows a toast and leaves the user on the splash. The static
 * adClickCount is loaded from AppPrefs here, at launch.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.MainActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.VolleyRequestManager;
import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Loads the app's settings from the content server into AppPrefs, then opens
 * ScreenAttention when the settings' status is "1", else MainActivity.
 */
public class ScreenSplash extends AppCompatActivity {
    /**
     * Static, so the value lives as long as the process and is shared by every screen.
     */
    public static int adClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adClickCount = AppPrefs.getAdMobAdsClickCount();
        // Without a connection nothing is requested and nothing retries; the user stays on the
        // splash.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The settings address comes from a string resource; Volley delivers the answer on the
        // main thread.
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.settings_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing or mistyped key throws at that key, so the keys read before it are
                    // already saved.
                    saveSettings(new JSONObject(response));
                } catch (JSONException e) {
                    Toast.makeText(ScreenSplash.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Status is compared as text: "1" goes to ScreenAttention, anything else to
                // MainActivity.
                Class<?> next = AppPrefs.getStatus().equals("1") ? ScreenAttention.class : MainActivity.class;
                startActivity(new Intent(ScreenSplash.this, next));
                // Finishing keeps Back from returning to the splash.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors leave the user on the splash with no retry.
                Toast.makeText(ScreenSplash.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        });
        // Skips Volley's cache, so each launch reads the current settings.
        request.setShouldCache(false);
        VolleyRequestManager.getInstance(this).addToRequestQueue(request, "settings");
    }

    void saveSettings(JSONObject settings) throws JSONException {
        AppPrefs.setUrl(settings.getString("url"));
        AppPrefs.setDataUrl(settings.getString("data_url"));
        AppPrefs.setMp3Cat(settings.getString("mp3cat"));
        AppPrefs.setMp3Array(settings.getString("mp3array"));
        AppPrefs.setFeedback(settings.getString("feedback"));
        AppPrefs.setComplete(settings.getString("complete"));
        AppPrefs.setBanner(settings.getString("banner"));
        AppPrefs.setFull(settings.getString("full"));
        AppPrefs.setNative(settings.getString("native"));
        AppPrefs.setFbFull(settings.getString("fb_full"));
        // g_tap is the one integer setting; getInt also accepts a numeric string.
        AppPrefs.setGTap(settings.getInt("g_tap"));
        AppPrefs.setTitle(settings.getString("title"));
        AppPrefs.setMsg(settings.getString("msg"));
        AppPrefs.setLink(settings.getString("link"));
        AppPrefs.setStatus(settings.getString("status"));
        // Ads switched off by AdHelper's daily limit come back once the stored time has passed.
        if (System.currentTimeMillis() >= Long.parseLong(AppPrefs.getAdMobDateSave())) {
            AppPrefs.setAdMobAdsShow("true");
        }
    }

    /**
     * A null from getActiveNetworkInfo means there is no network at all.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
