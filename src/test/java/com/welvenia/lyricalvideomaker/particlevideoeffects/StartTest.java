package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.MainActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenAttention;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenSplash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String FAILED = "Something went wrong, please try again";
    private ContentServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void splashStoresTheSettingsAndOpensHome() throws Exception {
        server = AppTestSupport.startServer();
        ScreenSplash splash = AppTestSupport.launch();
        assertEquals(server.settings.get("url"), AppPrefs.getUrl());
        assertEquals(server.settings.get("data_url"), AppPrefs.getDataUrl());
        assertEquals("mp3array", AppPrefs.getMp3Array());
        assertEquals("feedback", AppPrefs.getFeedback());
        assertEquals("native-unit", AppPrefs.getNative());
        assertEquals(3, AppPrefs.getGTap());
        assertEquals("true", AppPrefs.getAdMobAdsShow());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusOneOpensAttentionWithTheSettingsTextsAndLink() throws Exception {
        server = AppTestSupport.startServer();
        server.settings.put("status", "1");
        server.settings.put("title", "Moved");
        server.settings.put("msg", "Get the new app");
        server.settings.put("link", "http://127.0.0.1:8765/new");
        Intent next = shadowOf(AppTestSupport.launch()).getNextStartedActivity();
        assertEquals(ScreenAttention.class.getName(), next.getComponent().getClassName());

        ScreenAttention attention = Robolectric.buildActivity(ScreenAttention.class, next).setup().get();
        assertEquals("Moved", ((TextView) attention.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Get the new app", ((TextView) attention.findViewById(R.id.txtMsg)).getText().toString());
        attention.findViewById(R.id.btnLink).performClick();
        Intent view = shadowOf(attention).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8765/new", view.getDataString());
    }

    @Test
    public void noNetworkFailedRequestOrBadSettingsToastAndStay() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ScreenSplash offline = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        assertEquals("Please check your internet connection ...", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // No server: the request fails.
        ScreenSplash failed = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        AppTestSupport.waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());

        // Settings that are not what the app reads: no screen opens.
        server = AppTestSupport.startServer();
        server.settings.put("g_tap", "many");
        ShadowToast.reset();
        ScreenSplash bad = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        AppTestSupport.waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(bad.isFinishing());
        assertNull(shadowOf(bad).getNextStartedActivity());
    }
}
