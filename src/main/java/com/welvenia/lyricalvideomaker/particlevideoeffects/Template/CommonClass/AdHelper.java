/*
 * Manages the app's AdMob ads from static state: a blocking loading dialog, interstitials, native
 * ads, banners and a shared click counter. Every loader and shower first checks
 * AppPrefs.getAdMobAdsShow() for "true". Interstitials also pass through a ShowAd gate:
 * showInterstitial sets it to "nowShow" after showing, and onAdClosed sets it back to "show" 4
 * seconds later, so ads are spaced apart. loadInterstitial must run before showInterstitial, which
 * reads the interstitialAd it creates. Clicks from any ad type go to incrementAdCount, which turns
 * ads off for a day once the configured limit is reached.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenSplash;

import java.util.Calendar;

public class AdHelper
{
    /**
     * Most recently loaded native ad, written by loadNativeAd and by showNativeAd's loader.
     * showNativeAd draws it straight away when it is non-null, and each new load replaces it.
     */
    public static UnifiedNativeAd nativeAd;

    public static boolean nativeAdLoaded = false;

    /**
     * Replaced by a fresh AdView on every showBannerAd call, so it refers only to the latest
     * banner.
     */
    static AdView adView;
    /**
     * Only one loading dialog is tracked; showLoadingDialog dismisses the previous one before
     * replacing this reference, and dismissLoadingDialog closes whatever it currently holds.
     */
    public static Dialog loadingDialog;
    /**
     * Single interstitial created by loadInterstitial and reloaded in place after each close. It
     * stays null until loadInterstitial has run at least once.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Set by onAdFailedToLoad and cleared when loadInterstitial requests a new ad; while true,
     * showInterstitial reloads instead of trying to show.
     */
    public static boolean interstitialLoadFailed = false;
    /**
     * Created when the class is initialised, so its delayed runnables run on the Looper of the
     * thread that first loaded AdHelper.
     */
    private static Handler handler = new Handler();
    private static Runnable nextAdRunnable;


    /**
     * The dialog cannot be cancelled by the user, so something must later call
     * dismissLoadingDialog: showInterstitial on any path where nothing is shown, or the
     * interstitial's onAdClosed.
     */
    public static void showLoadingDialog(Activity context) {

        try {
            // A finishing activity can no longer attach a window, so no dialog is built for it.
            if (!context.isFinishing()) {
                // Closes any earlier dialog first so it is not left on screen once the static
                // reference moves to the new one.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                loadingDialog = new Dialog(context);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.setContentView(R.layout.custom_loading_lyrical);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Each call builds a new InterstitialAd with the full-screen unit id from AppPrefs and starts
     * one request. The failure flag is cleared first so showInterstitial waits on this request
     * instead of reloading again.
     */
    public static void loadInterstitial(final Activity context)
    {
        interstitialLoadFailed = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppPrefs.getFull());
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // The next showInterstitial call sees this flag and starts a new request instead
                // of showing.
                interstitialLoadFailed = true;
            }

            @Override
            public void onAdClicked() {
                // Every ad type's onAdClicked() override feeds the same counter, so interstitial, native and
                // banner events share one limit.
                incrementAdCount();
            }

            @Override
            public void onAdClosed() {
                // This close is the normal way the caller's loading dialog is removed after an
                // interstitial was shown.
                dismissLoadingDialog();
                // The same object is reloaded for the next show, but only while ads are still
                // enabled; a click during this ad may already have turned them off through
                // incrementAdCount.
                if (AppPrefs.getAdMobAdsShow().equals("true")){
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }


                // Allow showing an ad again after 4 seconds
                nextAdRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AppPrefs.setShowAd("show");

                    }
                };
                // Until this runs 4000 ms after the close, ShowAd stays "nowShow", so
                // showInterstitial only dismisses the dialog and shows nothing.
                handler.postDelayed(nextAdRunnable, 4000);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }




        });
    }




    /**
     * Shows nothing unless ads are enabled and the ShowAd gate is "show". Whenever nothing is
     * shown, the loading overlay shown by the caller is removed.
     */
    public static void showInterstitial(final Activity context ){
        // With ads disabled, the else branch only removes the loading dialog.
        if (AppPrefs.getAdMobAdsShow().equals("true")){
            try{
                if (AppPrefs.getShowAd().equals("show")){

                    if (interstitialLoadFailed){
                        // After a failed load this call only starts a new request.
                        dismissLoadingDialog();
                        loadInterstitial(context);
                    } else if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // Closes the gate until onAdClosed reopens it 4 seconds after this ad is
                        // dismissed.
                        AppPrefs.setShowAd("nowShow");
                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                }
            }catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dismissLoadingDialog();
        }



    }





    /**
     * Preloads one native ad into the static nativeAd so a later showNativeAd can draw it without
     * waiting. Nothing is requested while ads are disabled.
     */
    public static void loadNativeAd(final Activity context){
        if (AppPrefs.getAdMobAdsShow().equals("true")){
            new AdLoader.Builder(context, AppPrefs.getNative())
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                            // Only the reference is stored here; nothing is drawn, and
                            // showNativeAd picks it up on its next call.
                            nativeAd=ad;
                        }
                    }).withAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    nativeAdLoaded = false;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // nativeAdLoaded is true only after onAdLoaded(); onAdLeftApplication() and a failed load clear it.
                    // showNativeAd checks nativeAd, not this flag.
                    nativeAdLoaded = true;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    incrementAdCount();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("onAdFailedToLoad", errorCode + "");
                    nativeAdLoaded = false;

                }


            }).withNativeAdOptions( new NativeAdOptions.Builder()
                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.
                    .build())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }



    }

    /**
     * Adds one click to the in-memory count in ScreenSplash and saves it. The equality test fires
     * only when the count lands exactly on getGTap(). With a limit of 3, the third click stores 0,
     * saves a time 86,400,000 ms ahead and turns ads off.
     */
    public static void incrementAdCount()
    {
        ScreenSplash.adClickCount++;
        AppPrefs.setAdMobAdsClickCount(ScreenSplash.adClickCount);

        // Equality rather than >= means a count that is already past the limit does not trigger
        // this block again.
        if (ScreenSplash.adClickCount == AppPrefs.getGTap()) {
            AppPrefs.setAdMobAdsClickCount(0);
            Calendar calendar = Calendar.getInstance();
            // 24 * 60 * 60 * 1000 = 86,400,000 fits in an int and is then added to the long
            // millisecond time, giving the stored moment one day from now.
            AppPrefs.setAdMobDateSave(String.valueOf(calendar.getTimeInMillis() + (24 * 60 * 60 * 1000)));
            // Turning this flag off stops every later load and show in this class, and onAdClosed
            // stops reloading.
            AppPrefs.setAdMobAdsShow("false");
        }

    }

    private static InterstitialAd firstInterstitialAd = null;
    private static InterstitialAd secondInterstitialAd = null;
    /**
     * Keeps two interstitials; an existing one is re-requested only when its isLoaded() returns false, so
     * a ready ad is never replaced.
     */
    public static void preloadInterstitials(Context context){
        // A null slot gets a new ad with the same full-screen unit id, so both slots request the
        // same kind of ad.
        if (firstInterstitialAd == null) {
            firstInterstitialAd = new InterstitialAd(context);
            firstInterstitialAd.setAdUnitId(AppPrefs.getFull());
            firstInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else if (!firstInterstitialAd.isLoaded()) {
            firstInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (secondInterstitialAd == null) {
            secondInterstitialAd = new InterstitialAd(context);
            secondInterstitialAd.setAdUnitId(AppPrefs.getFull());
            secondInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else if (!secondInterstitialAd.isLoaded()) {

            secondInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Each call replaces the container's content with a new smart banner when the network is up
     * and ads are enabled; otherwise it clears the container.
     */
    public static void showBannerAd(final  Context context, final LinearLayout linearLayout ){

        adView = new AdView(context);
        if (ScreenSplash.isNetworkAvailable(context) && AppPrefs.getAdMobAdsShow().equals("true")){
            adView.setVisibility(View.VISIBLE);
            adView.setEnabled(true);
            // Size and unit id are set before loadAd because the SDK needs both before a banner
            // request.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppPrefs.getBanner());
            linearLayout.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
            // Clearing first keeps at most one banner in the container across repeated calls.
            linearLayout.removeAllViews();
            linearLayout.addView(adView);

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdClosed() {
                    Log.i("Ads", "onAdClosed");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i("Ads", "onAdLeftApplication");
                }

                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdOpened");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    incrementAdCount();
                }
            });
        }else{
            // Only the new AdView is hidden; the container's own visibility is left as it was and
            // just emptied.
            adView.setVisibility(View.GONE);
            linearLayout.removeAllViews();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. IllegalArgumentException, which
     * dismissing a dialog whose window was already detached can raise, is caught and printed.
     */
    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The layout passed in must contain every id looked up here, with matching view types such as
     * TextView, Button, ImageView and RatingBar, or the casts below fail. Asset views are
     * registered with the ad view before setNativeAd, so the SDK knows which views belong to the
     * ad.
     */
    public static void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing optional asset is hidden with INVISIBLE, which keeps its space in the layout;
        // only the icon uses GONE and collapses.
        if (nativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after all asset views are registered and filled, binding this ad object to the
        // view.
        unifiedNativeAdView.setNativeAd(nativeAd);
        VideoController videoController = nativeAd.getVideoController();
        // Callbacks are attached only for ads that carry video; the end callback adds nothing
        // beyond the default.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * useNativeAd1 picks the layout: true uses native_ad1, false uses native_ad. A cached ad is shown at
     * once; otherwise a new one is requested and drawn into the same container when it arrives.
     */
    public static void showNativeAd(final Activity activity, final LinearLayout linearLayout, final boolean useNativeAd1) {
        try {
            if (AppPrefs.getAdMobAdsShow().equals("true")) {
                // The cached path needs both a stored ad and a container. A null container skips
                // it and goes on to a new request; that request's callback then throws on the null
                // container, and the inner catch prints the exception.
                if (AdHelper.nativeAd != null && linearLayout != null) {
                    if (useNativeAd1) {
                        try {
                            // Each display inflates a new view, so the same cached ad can be drawn
                            // again in several containers on later calls.
                            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad1, null);
                            unifiedNativeAdView.isHardwareAccelerated();
                            populateNativeAd(AdHelper.nativeAd, unifiedNativeAdView);
                            linearLayout.removeAllViews();
                            linearLayout.addView(unifiedNativeAdView);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        try {
                            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad, null);
                            unifiedNativeAdView.isHardwareAccelerated();
                            populateNativeAd(AdHelper.nativeAd, unifiedNativeAdView);
                            linearLayout.removeAllViews();
                            linearLayout.addView(unifiedNativeAdView);
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                }
                // Reached only when no cached ad was drawn. The loaded ad replaces the cached one,
                // so later calls can show it without a request.
                new AdLoader.Builder(activity, AppPrefs.getNative())
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                                AdHelper.nativeAd = ad;
                                if (useNativeAd1) {
                                    try {
                                        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad1, null);
                                        unifiedNativeAdView.isHardwareAccelerated();
                                        AdHelper.populateNativeAd(AdHelper.nativeAd, unifiedNativeAdView);
                                        linearLayout.removeAllViews();
                                        linearLayout.addView(unifiedNativeAdView);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad, null);
                                        unifiedNativeAdView.isHardwareAccelerated();
                                        AdHelper.populateNativeAd(AdHelper.nativeAd, unifiedNativeAdView);
                                        linearLayout.removeAllViews();
                                        linearLayout.addView(unifiedNativeAdView);

                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        nativeAdLoaded = false;
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        nativeAdLoaded = true;
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        incrementAdCount();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("onAdFailedToLoad", errorCode + "");
                        nativeAdLoaded = false;

                    }


                }).withNativeAdOptions( new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                        .build()
                        .loadAd(new AdRequest.Builder().build());

                // The outer catch prints anything thrown while building or starting the request.
                return;

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Prefers the first interstitial if its isLoaded() is true, then the second, and otherwise returns
     * the first even when neither is ready.
     */
    public static InterstitialAd getInterstitialAd(Context context)
    {
        // preloadInterstitials fills any null slot, so both are non-null for the checks below. A
        // slot it has just created usually is not loaded yet, so the first call tends to return
        // the unloaded first ad.
        if (secondInterstitialAd == null || firstInterstitialAd == null)
        {
            preloadInterstitials(context);
            if (firstInterstitialAd.isLoaded()) {
                return firstInterstitialAd;
            }
            if (secondInterstitialAd.isLoaded()) {
                return secondInterstitialAd;
            }
            return firstInterstitialAd;
        }

        if (firstInterstitialAd.isLoaded()) {
            return firstInterstitialAd;
        }
        if (secondInterstitialAd.isLoaded()) {
            return secondInterstitialAd;
        }
        // The caller must check isLoaded() on the returned ad itself, because this fallback can
        // hand back an ad that is not ready.
        return firstInterstitialAd;
    }
}
