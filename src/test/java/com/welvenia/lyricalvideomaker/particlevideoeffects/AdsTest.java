/*
 * Robolectric tests of AdHelper and the AppPrefs switches that drive it, each run against the
 * content server rule after a launch through the splash screen, which stores the server's settings
 * with ads on. They check that a banner gets an empty AdView while no native ad or interstitial is
 * ever filled. They also check that counted ad events turn ads off for a day once the stored limit
 * is hit, and that the loading overlay is dismissed whenever no interstitial shows.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.MainActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @Before
    public void startWithAdsOn() {
        // The rule's server is already up here, because JUnit 4 rules wrap the @Before methods.
        AppTestSupport.launch();
    }

    @Test
    public void bannerShowsOnlyWithAdsOnAndNoAdIsEverFilled() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout banner = new LinearLayout(activity);
        LinearLayout nativeAd = new LinearLayout(activity);
        AdHelper.nativeAd = null;
        AdHelper.showBannerAd(activity, banner);
        AdHelper.showNativeAd(activity, nativeAd, true);
        // Lets the ad callbacks posted to the main looper run before the containers are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        assertEquals(0, nativeAd.getChildCount());
        assertNull(AdHelper.nativeAd);
        // Callers of the interstitial go on at once when it is not loaded.
        assertFalse(AdHelper.getInterstitialAd(activity).isLoaded());

        // With ads off, showBannerAd empties the container, removing the AdView added above.
        AppPrefs.setAdMobAdsShow("false");
        AdHelper.showBannerAd(activity, banner);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void countingSwitchesAdsOffAtTheLimitUntilTheStoredDate() {
        // The launch stored a limit of 3, so the third count is the one that switches ads off.
        assertEquals(3, AppPrefs.getGTap());
        AdHelper.incrementAdCount();
        AdHelper.incrementAdCount();
        assertEquals("true", AppPrefs.getAdMobAdsShow());
        assertEquals(2, AppPrefs.getAdMobAdsClickCount());

        long before = System.currentTimeMillis();
        AdHelper.incrementAdCount();
        assertEquals("false", AppPrefs.getAdMobAdsShow());
        assertEquals(0, AppPrefs.getAdMobAdsClickCount());
        long resume = Long.parseLong(AppPrefs.getAdMobDateSave());
        // The resume time is one day after the third count, so it lies between one day after
        // before and one day after now.
        assertTrue(resume >= before + DAY && resume <= System.currentTimeMillis() + DAY);

        // A relaunch keeps ads off while the stored date is ahead; once that date is a second in
        // the past, the next launch turns them back on.
        AppTestSupport.launch();
        assertEquals("false", AppPrefs.getAdMobAdsShow());
        AppPrefs.setAdMobDateSave(String.valueOf(System.currentTimeMillis() - 1000));
        AppTestSupport.launch();
        assertEquals("true", AppPrefs.getAdMobAdsShow());
    }

    @Test
    public void theLoadingOverlayGoesWheneverNoInterstitialShows() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdHelper.loadInterstitial(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // With no fill, the load ends in failure once the main looper has run.
        assertTrue(AdHelper.interstitialLoadFailed);

        // After a failed load: a new request, which clears the failure.
        AdHelper.showLoadingDialog(activity);
        AdHelper.showInterstitial(activity);
        assertFalse(AdHelper.loadingDialog.isShowing());
        assertFalse(AdHelper.interstitialLoadFailed);

        // Gate closed, then ads off.
        AppPrefs.setShowAd("nowShow");
        AdHelper.showLoadingDialog(activity);
        AdHelper.showInterstitial(activity);
        assertFalse(AdHelper.loadingDialog.isShowing());
        AppPrefs.setShowAd("show");
        AppPrefs.setAdMobAdsShow("false");
        AdHelper.showLoadingDialog(activity);
        AdHelper.showInterstitial(activity);
        assertFalse(AdHelper.loadingDialog.isShowing());
    }
}
