/*
 * Runs the lyric video editor: it previews eight stored images in a pager with lyric lines
 * animated over them and the chosen audio playing, and lets the user change theme, text colours,
 * font and text direction before moving on to the save screen. onCreate binds the views and loads
 * the animations, then setupEditor builds the pager adapter, wires every control and starts the
 * preview. A Handler-posted runnable advances one page per tick and rebuilds and animates the text
 * for that page. Every setting change goes through stopSlideshow and startSlideshow, often by way
 * of resetPager. The chosen settings live in static fields.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.ColorChangeEvent;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.ColorPickerBuilder;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.listeners.ColorSelectListener;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.CustomViewPager;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.LyricTextViews;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.TintedColorDialog;
import com.welvenia.lyricalvideomaker.particlevideoeffects.adapter.ThemeAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.ui.animation.AnimationBuilder;
import com.welvenia.lyricalvideomaker.particlevideoeffects.ui.animation.AnimationType;
import com.welvenia.lyricalvideomaker.particlevideoeffects.dialog.FontDialog;
import com.welvenia.lyricalvideomaker.particlevideoeffects.dialog.LoadingDialog;
import com.welvenia.lyricalvideomaker.particlevideoeffects.transition.PageFadeTransformer;
import com.welvenia.lyricalvideomaker.particlevideoeffects.transition.PageZoomTransformer;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;

import com.eftimoff.viewpagertransformers.DrawFromBackTransformer;
import com.eftimoff.viewpagertransformers.FlipHorizontalTransformer;
import com.eftimoff.viewpagertransformers.FlipVerticalTransformer;
import com.eftimoff.viewpagertransformers.ForegroundToBackgroundTransformer;
import com.eftimoff.viewpagertransformers.StackTransformer;
import com.eftimoff.viewpagertransformers.TabletTransformer;
import com.eftimoff.viewpagertransformers.ZoomInTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutTranformer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One onClick switch serves all the editing controls. ThemeAdapter reports a theme choice through
 * onThemeSelected and FontDialog reports a font through onFontSelected. Each handler stores the
 * setting and then restarts the preview so that it takes effect.
 */
public class ScreenVideoEdit extends AppCompatActivity implements View.OnClickListener, ThemeAdapter.ThemeSelectListener, FontDialog.OnFontSelectedListener {

    /**
     * Direction code set by the direction buttons: 0 random, 1 top-left, 2 top-right, 3
     * bottom-left, 4 bottom-right. The slideshow reads it only for themes 0 and 1. The next
     * buttons read it to pick currentAnimation.
     */
    public static int direction;
    /**
     * Set just before leaving for the save screen: swipeRightAnimation for directions 1 and 3,
     * swipeLeftAnimation for 2 and 4, and null for 0. Because it is static, it stays set after the
     * activity changes.
     */
    public static Animation currentAnimation;
    /**
     * Index of the chosen theme, 0 to 5 as passed from the theme list. The slideshow uses it to
     * choose the text animation. It is static, so onCreate resets it to 0 for each new editor.
     */
    public static int selectedTheme;
    public static Typeface fontTypeface;
    /**
     * With direction 0, this flag chooses between the two branches for themes 0 and 1. Under theme
     * 1, true plays flag 1 and false plays flag 2.
     */
    public static Boolean alternateFlag = true;
    /**
     * Filled once, for all instances, by the static initializer below, in the order the entries
     * are added.
     */
    static ArrayList<EffectItem> effectEntries = new ArrayList<>();
    /**
     * Colours picked in the two colour dialogs. Changing either one restarts the preview.
     */
    public static int textBackgroundColor = Integer.MIN_VALUE;
    public static int textColor = -1;
    /**
     * Left at its default of 0 here, so setupEditor opens the pager on the first page.
     */
    int startPage;
    private PageAdapter pagerAdapter;
    private CustomViewPager viewPager;
    RelativeLayout themeLayout, colorLayout, textColorLayout, styleLayout, positionLayout, playPauseLayout, viewLayout, randomLayout, topLeftLayout, topRightLayout, bottomLeftLayout, bottomRightLayout;
    ImageView backButton, nextButton, themeBackButton, textDirectionBack, playPauseButton;
    LoadingDialog loadingDialog;
    LinearLayout themePanel, bottomContainer, textDirectionPanel, textContainer;
    RecyclerView themeRecycler;
    /**
     * isAnimating gates page advances in the runnable. swipeRightNext alternates the theme-3 swipe
     * direction. isPlaying records whether the preview is playing, so the pause area and play
     * button know which of them may act. themeMenuNeverOpened is cleared the first time the theme
     * panel opens.
     */
    Boolean isAnimating = true, swipeRightNext = true, themeMenuNeverOpened = true, isPlaying = true;
    Animation swipeRightAnimation, swipeLeftAnimation, shakeAnimation, enterAnimation, exitAnimation, headInAnimation, handLeftAnimation, handRightAnimation, arrowAnimation, unusedAnimation;
    /**
     * Lyric lines for the current page as returned by LyricTextViews.buildViews. Every loop in
     * this class handles up to three entries and stops at the first null.
     */
    TextView[] textViews;
    /**
     * Plays the audio at SelectAudioFragment.selectedAudioPath. It is recreated whenever starting
     * the old instance fails.
     */
    MediaPlayer mediaPlayer;
    /**
     * Index the next tick will show. It climbs to the adapter count and is then reset to 0.
     */
    int currentPage, videoWidth = 1280, videoHeight = 720;
    /**
     * Per-tick work, built in the constructor and posted through handler.
     */
    Runnable slideshowTask;
    ArrayList<String> imagePaths;
    /**
     * Emptied and replaced by a new list on every restart of the preview.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Milliseconds between ticks. Eight pages at 3500 ms each, plus the 100 ms initial delay, give
     * a pass of about 28.1 seconds.
     */
    final int frameDelay = 3500;
    /**
     * Replaced with a fresh Handler in stopSlideshow, so each run posts through the current
     * instance.
     */
    Handler handler = new Handler();

    static {
        // Each entry records a ViewPager transformer class and its simple name, and the list keeps
        // the order of these calls.
        effectEntries.add(new EffectItem(com.eftimoff.viewpagertransformers.DefaultTransformer.class));
        effectEntries.add(new EffectItem(com.eftimoff.viewpagertransformers.AccordionTransformer.class));
        effectEntries.add(new EffectItem(com.eftimoff.viewpagertransformers.BackgroundToForegroundTransformer.class));
        effectEntries.add(new EffectItem(com.eftimoff.viewpagertransformers.DepthPageTransformer.class));
        effectEntries.add(new EffectItem(ForegroundToBackgroundTransformer.class));
        effectEntries.add(new EffectItem(com.eftimoff.viewpagertransformers.CubeInTransformer.class));
        effectEntries.add(new EffectItem(com.eftimoff.viewpagertransformers.CubeOutTransformer.class));
        effectEntries.add(new EffectItem(FlipHorizontalTransformer.class));
        effectEntries.add(new EffectItem(FlipVerticalTransformer.class));
        effectEntries.add(new EffectItem(com.eftimoff.viewpagertransformers.RotateDownTransformer.class));
        effectEntries.add(new EffectItem(com.eftimoff.viewpagertransformers.RotateUpTransformer.class));
        effectEntries.add(new EffectItem(StackTransformer.class));
        effectEntries.add(new EffectItem(TabletTransformer.class));
        effectEntries.add(new EffectItem(ZoomInTransformer.class));
        effectEntries.add(new EffectItem(ZoomOutTranformer.class));
        effectEntries.add(new EffectItem(ZoomOutSlideTransformer.class));
        effectEntries.add(new EffectItem(DrawFromBackTransformer.class));
    }

    /**
     * Six theme thumbnails for ThemeAdapter. A tapped item's position comes back through
     * onThemeSelected and becomes selectedTheme.
     */
    int[] themeDrawables = {R.drawable.theme_1_lyrical, R.drawable.theme_2_lyrical, R.drawable.theme_3_lyrical, R.drawable.theme_4_lyrical, R.drawable.theme_5_lyrical, R.drawable.theme_6_lyrical};

    /**
     * The runnable is built here because it captures instance fields. No view exists yet at this
     * point, and the task first runs only once startSlideshow posts it.
     */
    public ScreenVideoEdit() {
        currentPage = 0;
        // Advances the pager one page and animates the lyric lines for it, every 3.5 seconds
        slideshowTask = new Runnable() {
            @Override
            public void run() {
                // Any exception inside a tick is caught below. Because the repost comes last, an
                // exception before it ends the chain of ticks.
                try {

                    // Animations from the previous tick are cleared before the text views are
                    // replaced. Only indices the array actually has (up to three) are touched, and
                    // a page without lyric lines (null or empty array) is skipped.
                    if (textViews != null && textViews.length > 0 && textViews[0] != null) {
                        textViews[0].clearAnimation();

                        if (textViews.length > 1 && textViews[1] != null) {
                            textViews[1].clearAnimation();

                            if (textViews.length > 2 && textViews[2] != null) {
                                textViews[2].clearAnimation();
                            }

                        }
                    }

                    if (isAnimating) {

                        // The old value of currentPage is passed and the field is then
                        // incremented. On the first tick the pager moves to page 0 and currentPage
                        // becomes 1.
                        viewPager.setCurrentItem(currentPage++, true);
                        // The previous page's lines are removed from the container so that
                        // buildViews below starts from an empty layout.
                        if (textContainer.getChildCount() > 0) {
                            textContainer.removeAllViews();
                            textContainer.removeAllViewsInLayout();
                        }

                        if (textViews != null && textViews.length > 0 && textViews[0] != null) {
                            textViews[0].setVisibility(View.GONE);
                            if (textViews.length > 1 && textViews[1] != null) {
                                textViews[1].setVisibility(View.GONE);

                                if (textViews.length > 2 && textViews[2] != null) {
                                    textViews[2].setVisibility(View.GONE);
                                }
                            }
                        }

                        // currentPage - 1 is the page just selected. On the third tick the pager
                        // shows page 2, currentPage is 3, and the lines are built for index 2 at
                        // size 18.
                        textViews = LyricTextViews.buildViews(ScreenVideoEdit.this, textContainer, currentPage - 1, 18.0F);

                        if (textViews != null && textViews.length > 0 && textViews[0] != null) {
                            textViews[0].setVisibility(View.VISIBLE);
                            if (textViews.length > 1 && textViews[1] != null) {
                                textViews[1].setVisibility(View.VISIBLE);

                                if (textViews.length > 2 && textViews[2] != null) {
                                    textViews[2].setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Theme 0 fades the lines in for every direction code.
                        if (selectedTheme == 0) {

                            if (direction == 0) {
                                if (alternateFlag) {
                                    playAnimation(0);
                                } else {
                                    playAnimation(0);
                                }

                            } else {
                                if (direction == 1) {
                                    playAnimation(0);
                                } else if (direction == 2) {
                                    playAnimation(0);
                                } else if (direction == 3) {
                                    playAnimation(0);
                                } else if (direction == 4) {
                                    playAnimation(0);
                                }
                            }

                        } else if (selectedTheme == 1) {

                            // Theme 1 plays flag 1 for directions 1 and 3, plays flag 2 for
                            // directions 2 and 4, and lets alternateFlag choose when the direction
                            // is random.
                            if (direction == 0) {
                                if (alternateFlag) {
                                    playAnimation(1);
                                } else {
                                    playAnimation(2);
                                }

                            } else {
                                if (direction == 1) {
                                    playAnimation(1);
                                } else if (direction == 2) {
                                    playAnimation(2);
                                } else if (direction == 3) {
                                    playAnimation(1);
                                } else if (direction == 4) {
                                    playAnimation(2);
                                }
                            }


                        } else if (selectedTheme == 2) {
                            // Themes 2, 3 and 4 map to flags 3, 4 and 5, which give the arrow
                            // fade, the alternating swipe and the rubber band.
                            playAnimation(3);
                        } else if (selectedTheme == 3) {
                            playAnimation(4);
                        } else if (selectedTheme == 4) {
                            playAnimation(5);
                        } else if (selectedTheme == 5) {
                            playAnimation(6);
                        }
                        // With 8 pages, the eighth tick shows page 7 and leaves currentPage at 8,
                        // which equals getCount. The counter is then reset and no further tick is
                        // posted, so the pages stop advancing while the audio may still be
                        // playing.
                        if (currentPage == pagerAdapter.getCount()) {

                            currentPage = 0;
                            isAnimating = false;
                        } else {
                            // Only this repost keeps the slideshow going. Every tick that has not
                            // reached the last page schedules the next one 3500 ms later.
                            handler.postDelayed(this, frameDelay);
                        }

                    } else {
                        // This branch runs only if a tick fires while isAnimating is false. It
                        // re-arms the theme-3 swipe so that it starts to the right.
                        swipeRightNext = true;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Restarts the preview with the current settings, as used by the direction buttons, the text
     * colour, the font and the play button. Setting the adapter again rebuilds the pages.
     * stopSlideshow then cancels any pending tick and releases the audio, and startSlideshow
     * begins again from page 0.
     */
    public void resetPager() {
        isAnimating = false;
        bitmaps.clear();
        bitmaps = new ArrayList<>();
        viewPager.setAdapter(pagerAdapter);
        isAnimating = true;
        stopSlideshow();
        startSlideshow();
    }

    /**
     * ScreenSave opens from the interstitial callback's onAdClosed() when an ad is shown, or at once when
     * none is ready. Failures are only logged, and the user stays here.
     */
    public void showAdAndSave() {
        // AdHelper supplies the interstitial. The listener below is attached to it before any
        // show() call.
        final com.google.android.gms.ads.InterstitialAd interstitialAd = AdHelper.getInterstitialAd(ScreenVideoEdit.this);
        // Navigation to ScreenSave hangs on onAdClosed. That way, when an ad is shown, the save
        // screen appears only after the user dismisses it.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(), ScreenSave.class));
                // After the ad closes, AdHelper prepares further interstitials so that the next
                // save can show one.
                AdHelper.preloadInterstitials(ScreenVideoEdit.this);
            }

            // A load failure does nothing here. In that case the isLoaded check further down sends
            // the user straight to ScreenSave.
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }
        });

        try {
            if (interstitialAd != null) {
                // When isLoaded() is false, show() is skipped and the save screen opens directly, so the
                // user is never held on this screen waiting for an ad.
                if (interstitialAd.isLoaded()) {
                    try {
                        // If show() throws, the exception is printed and no navigation happens
                        // from this call.
                        interstitialAd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), ScreenSave.class));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Halts the preview: pending ticks are cancelled, the audio is released and the text
     * animations are cleared. Callers that want playback again must call startSlideshow
     * afterwards.
     */
    public void stopSlideshow() {

        // removeCallbacksAndMessages(null) also drops anything else queued on this handler. The
        // no-argument Handler constructor then binds the replacement to the calling thread's
        // Looper.
        handler.removeCallbacks(slideshowTask);
        handler.removeCallbacksAndMessages(null);
        handler = null;
        handler = new Handler();

        // The field keeps pointing at the released player. The next startSlideshow relies on the
        // IllegalStateException path to replace it. The player is null when the audio could not
        // be opened.
        if (mediaPlayer != null)
            mediaPlayer.release();

        // Cleared so that a fade or swipe still in progress does not keep running on lines of a
        // stopped preview.
        if (textViews != null && textViews.length > 0 && textViews[0] != null) {
            textViews[0].clearAnimation();
            if (textViews.length > 1 && textViews[1] != null) {
                textViews[1].clearAnimation();

                if (textViews.length > 2 && textViews[2] != null) {
                    textViews[2].clearAnimation();
                }
            }
        }

    }


    /**
     * Starts a pass from page 0. The first tick is posted after 100 ms, and the audio is restarted
     * or, if that fails, recreated.
     */
    void startSlideshow() {
        try {
            currentPage = 0;
            swipeRightNext = true;
            // The short delay lets the first page and its lines be built soon after the call,
            // instead of after a full 3500 ms frame.
            handler.postDelayed(slideshowTask, 100);
            // While playing, the play button stays hidden. Pausing, the audio finishing and
            // onPause/onStop show it again.
            playPauseButton.setVisibility(View.INVISIBLE);
            try {
                // An existing player is rewound to 0 so the audio restarts with page 0. The early
                // return skips the creation code below.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    return;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();

                try {
                    mediaPlayer = MediaPlayer.create(this, Uri.parse(SelectAudioFragment.selectedAudioPath));
                    mediaPlayer.start();
                    // A new player needs its own completion listener. When the audio ends, it
                    // flips isPlaying, stops the preview and shows the play button.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            try {
                                isPlaying = !isPlaying;
                                stopSlideshow();
                                playPauseButton.setVisibility(View.VISIBLE);
                            } catch (Throwable th) {
                                th.printStackTrace();

                            }
                        }
                    });
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Returning here keeps the block below from creating a second player.
                return;
            }
            // Reached only when mediaPlayer was null. MediaPlayer.create returns null when it
            // cannot open the source, so start() would throw and the catch below would leave the
            // field null.
            try {
                mediaPlayer = MediaPlayer.create(this, Uri.parse(SelectAudioFragment.selectedAudioPath));
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        try {
                            isPlaying = !isPlaying;
                            stopSlideshow();
                            playPauseButton.setVisibility(View.VISIBLE);
                        } catch (Throwable th) {
                            th.printStackTrace();

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One pager page. Its position comes in through the arguments under POSITION_KEY and selects
     * which stored image file to show.
     */
    public static class PageFragment extends Fragment {
        private static final String POSITION_KEY = "EXTRA_POSITION";

        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * Eight file names inside StorageDirectories.imagesPath, indexed by page position.
         */
        String[] imageNames = {"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Arguments are required here. PageAdapter.getItem always sets them, with a value from
            // 1 to 8.
            int pageNumber = getArguments().getInt(POSITION_KEY);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.adepter_viewpager_lyrical, container, false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.imageview);
            System.gc();
            try {
                // The file is decoded in full at its stored size and the resulting Bitmap is
                // handed to Glide. Any failure, such as a missing file, is printed and the page is
                // returned without an image.
                com.bumptech.glide.Glide.with(getContext()).load(BitmapFactory.decodeFile(StorageDirectories.imagesPath + "/" + imageNames[pageNumber - 1], options)).into(imageView);
            } catch (Throwable th) {
                th.printStackTrace();

            }
            return layout;
        }
    }

    /**
     * Builds the preview once the views are bound: it sizes the text container, creates the first
     * lines, sets up the pager, audio, theme list and listeners, and starts the slideshow. It
     * needs swipeRightAnimation already loaded and the lyric helper reset before buildViews.
     */
    void setupEditor() {

        int editWidth = (int) getResources().getDimension(R.dimen.viewpagetwidthtemp);
        Log.d("==========>>>>>>>>>>>", "" + editWidth);

        BitmapFactory.decodeFile(StorageDirectories.imagesPath + "/" + "0.jpg", new BitmapFactory.Options());

        // The text container takes the same width as the dimension read above and the full parent
        // height.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.viewpagetwidthtemp), RelativeLayout.LayoutParams.MATCH_PARENT);
        parms.addRule(17);
        textContainer.setLayoutParams(parms);

        // The lyric text helper is initialised before the first buildViews call.
        LyricTextViews.resetLines();

        // Default font loaded from the app assets and stored in the static field that
        // onFontSelected later replaces.
        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/default_font.ttf");
        // Lines for page 0 shown before the first tick. That tick, 100 ms later, removes them and
        // builds them again for page 0.
        textViews = LyricTextViews.buildViews(this, textContainer, currentPage, 18.0F);

        // When buildViews returns null, nothing below runs: no adapter, audio, listeners or
        // slideshow are set up.
        if (textViews != null) {

            textViews[0].startAnimation(swipeRightAnimation);

            pagerAdapter = new PageAdapter(getSupportFragmentManager());
            // The fade transformer is the one onThemeSelected uses for theme 0, which onCreate has
            // just selected.
            viewPager.setPageTransformer(true, new PageFadeTransformer());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPage);

            // This may be null if the audio cannot be opened. The listener call below is wrapped
            // in a catch for that case.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(SelectAudioFragment.selectedAudioPath));

            HashMap<Integer, Integer[]> themeMap = new HashMap<>();

            Integer[] t = new Integer[2];
            t[0] = R.drawable.theme_1_lyrical;
            t[1] = R.drawable.theme_1_lyrical;
            themeMap.put(0, t);

            t[0] = R.drawable.theme_2_lyrical;
            t[1] = R.drawable.theme_2_lyrical;
            themeMap.put(1, t);

            t[0] = R.drawable.theme_3_lyrical;
            t[1] = R.drawable.theme_3_lyrical;
            themeMap.put(2, t);

            t[0] = R.drawable.theme_4_lyrical;
            t[1] = R.drawable.theme_4_lyrical;
            themeMap.put(3, t);

            t[0] = R.drawable.theme_5_lyrical;
            t[1] = R.drawable.theme_5_lyrical;
            themeMap.put(4, t);

            t[0] = R.drawable.theme_6_lyrical;
            t[1] = R.drawable.theme_6_lyrical;
            themeMap.put(5, t);

            // The horizontal theme list sends taps back to this activity through
            // ThemeAdapter.ThemeSelectListener.
            themeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            themeRecycler.setAdapter(new ThemeAdapter(themeDrawables, getApplicationContext(), this));

            // All these controls share the onClick switch, which picks the action by view id.
            themeLayout.setOnClickListener(this);
            colorLayout.setOnClickListener(this);
            textColorLayout.setOnClickListener(this);
            styleLayout.setOnClickListener(this);
            positionLayout.setOnClickListener(this);
            backButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            themeBackButton.setOnClickListener(this);
            textDirectionBack.setOnClickListener(this);
            randomLayout.setOnClickListener(this);
            topLeftLayout.setOnClickListener(this);
            topRightLayout.setOnClickListener(this);
            bottomLeftLayout.setOnClickListener(this);
            bottomRightLayout.setOnClickListener(this);

            try {

                // This listener covers the first player only. Players recreated in startSlideshow
                // attach their own.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        try {
                            isPlaying = !isPlaying;
                            stopSlideshow();
                            playPauseButton.setVisibility(View.VISIBLE);


                        } catch (Throwable th) {
                            th.printStackTrace();

                        }
                    }
                });
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }

            // The pause area acts only while playing. It flips isPlaying to false, stops the
            // preview and shows the play button.
            playPauseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isPlaying) {
                            try {
                                isPlaying = !isPlaying;
                                stopSlideshow();
                                playPauseButton.setVisibility(View.VISIBLE);
                            } catch (Throwable th) {
                                th.printStackTrace();

                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();

                    }
                }


            });

            // The play button acts only while paused. It flips isPlaying back to true and restarts
            // through resetPager.
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!isPlaying) {
                            try {
                                isPlaying = !isPlaying;
                                resetPager();
                                playPauseButton.setVisibility(View.INVISIBLE);
                            } catch (Throwable th) {
                                th.printStackTrace();

                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();

                    }
                }

            });
            // Starts the first pass. Without this call the preview stays still until a setting is
            // changed.
            startSlideshow();
        }

    }


    @Override
    public void onThemeSelected(int position) {

        if (position == 0) {
            stopSlideshow();
            selectedTheme = 0;
            isAnimating = false;
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new PageFadeTransformer());
            viewPager.setAdapter(pagerAdapter);
            isAnimating = true;
            startSlideshow();

        } else if (position == 1) {
            stopSlideshow();
            selectedTheme = 1;
            isAnimating = false;
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new ZoomOutTranformer());
            viewPager.setAdapter(pagerAdapter);
            isAnimating = true;
            startSlideshow();


        } else if (position == 2) {
            stopSlideshow();
            selectedTheme = 2;
            isAnimating = false;
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new PageZoomTransformer());
            viewPager.setAdapter(pagerAdapter);
            isAnimating = true;
            startSlideshow();

        } else if (position == 3) {
            stopSlideshow();
            selectedTheme = 3;
            isAnimating = false;
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new StackTransformer());
            viewPager.setAdapter(pagerAdapter);
            isAnimating = true;
            startSlideshow();

        } else if (position == 4) {
            stopSlideshow();
            selectedTheme = 4;
            isAnimating = false;
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new FlipHorizontalTransformer());
            viewPager.setAdapter(pagerAdapter);
            isAnimating = true;
            startSlideshow();

        } else if (position == 5) {
            stopSlideshow();
            selectedTheme = 5;
            isAnimating = false;
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new com.eftimoff.viewpagertransformers.DepthPageTransformer());
            viewPager.setAdapter(pagerAdapter);
            isAnimating = true;
            startSlideshow();

        } else if (position == 6) {
            stopSlideshow();
            selectedTheme = 6;
            isAnimating = false;
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            viewPager.setPageTransformer(true, new com.eftimoff.viewpagertransformers.DepthPageTransformer());
            viewPager.setAdapter(pagerAdapter);
            isAnimating = true;
            startSlideshow();
        }
        // The play button is hidden because the preview has just been restarted.
        playPauseButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Animates the current lines by flag: 0 fade in, 1 and 2 head-in with a hand entry, 3 arrow
     * fade, 4 alternating swipe, 5 rubber band.
     */
    public void playAnimation(int flag) {
        Log.e("CheckIIII", "" + flag);
        // A page past the last lyric line has no text views to animate.
        if (textViews == null || textViews.length == 0) {
            return;
        }
        switch (flag) {
            case 0:
                // A 2500 ms fade ends before the next tick at 3500 ms, so each page's lines are
                // fully visible for about a second.
                if (flag != 0 || textViews[0] != null) {
                    AnimationBuilder.of(AnimationType.FadeIn).duration(2500L).playOn(textViews[0]);
                    if (textViews.length > 1 && textViews[1] != null) {
                        AnimationBuilder.of(AnimationType.FadeIn).duration(2500L).playOn(textViews[1]);

                        if (textViews.length > 2 && textViews[2] != null) {
                            AnimationBuilder.of(AnimationType.FadeIn).duration(2500L).playOn(textViews[2]);

                        }
                    }
                    return;
                }
                return;
            // Flag 1 puts headInAnimation on the first and third lines and handLeftAnimation on
            // the second.
            case 1:
                if (flag != 0 || textViews[0] != null) {
                    textViews[0].startAnimation(headInAnimation);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(handLeftAnimation);
                    }
                }

                if (flag != 0 || textViews[0] != null) {
                    textViews[0].startAnimation(headInAnimation);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(handLeftAnimation);

                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].startAnimation(headInAnimation);

                        }
                    }
                    return;
                }
                return;
            // Flag 2 mirrors flag 1, with the second line entering through handRightAnimation.
            case 2:
                if (flag != 0 || textViews[0] != null) {
                    textViews[0].startAnimation(headInAnimation);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(handRightAnimation);

                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].startAnimation(headInAnimation);

                        }
                    }
                    return;
                }
                return;
            // The same arrowAnimation instance is started on every line, so all lines share its
            // timing.
            case 3:
                if (flag != 0 || textViews[0] != null) {
                    textViews[0].startAnimation(arrowAnimation);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(arrowAnimation);

                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].startAnimation(arrowAnimation);

                        }
                    }
                    return;
                }
                return;
            case 4:
                // Theme 3 alternates per tick: while swipeRightNext is true the lines swipe right and
                // the flag clears. On the next tick they swipe left and the flag is set again.
                // startSlideshow sets the flag to true, so every run begins with a swipe right.
                if (swipeRightNext) {
                    swipeRightNext = false;
                    if (flag != 0 || textViews[0] != null) {
                        textViews[0].startAnimation(swipeRightAnimation);
                        if (textViews.length > 1 && textViews[1] != null) {
                            textViews[1].startAnimation(swipeRightAnimation);

                            if (textViews.length > 2 && textViews[2] != null) {
                                textViews[2].startAnimation(swipeRightAnimation);

                            }
                        }
                        return;
                    }
                }
                swipeRightNext = true;
                if (flag != 0 || textViews[0] != null) {
                    textViews[0].startAnimation(swipeLeftAnimation);
                    if (textViews.length > 1 && textViews[1] != null) {
                        textViews[1].startAnimation(swipeLeftAnimation);

                        if (textViews.length > 2 && textViews[2] != null) {
                            textViews[2].startAnimation(swipeLeftAnimation);

                        }
                    }
                    return;
                }
                return;
            // The 700 ms rubber band leaves most of the 3500 ms tick with the lines at rest.
            case 5:
                if (flag != 0 || textViews[0] != null) {
                    AnimationBuilder.of(AnimationType.RubberBand).duration(700L).playOn(textViews[0]);
                    if (textViews.length > 1 && textViews[1] != null) {
                        AnimationBuilder.of(AnimationType.RubberBand).duration(700L).playOn(textViews[1]);

                        if (textViews.length > 2 && textViews[2] != null) {
                            AnimationBuilder.of(AnimationType.RubberBand).duration(700L).playOn(textViews[2]);

                        }
                    }
                    return;
                }
                return;
            // Any other flag plays nothing.
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every case returns or breaks, so no case runs into
        // the next.
        switch (v.getId()) {
            case R.id.lv_color:
                try {
                    // Background colour picker with its slide bar turned off, unlike the text
                    // colour picker. The positive button applies the colour and the negative
                    // button only dismisses.
                    ColorPickerBuilder.Builder colorDialog = new ColorPickerBuilder.Builder(ScreenVideoEdit.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setTitle("Text Background Color").setPreferenceName("background").setSlideBarEnabled(false).setPositiveButton("Done", new ColorSelectListener() {
                        @Override
                        public void onColorSelected(ColorChangeEvent event, boolean change) {
                            try {
                                stopSlideshow();
                                textBackgroundColor = event.getColor();
                                isAnimating = false;
                                bitmaps.clear();
                                bitmaps = new ArrayList<>();
                                viewPager.setAdapter(pagerAdapter);
                                // The container is emptied so the next tick builds the lines again
                                // with the new background colour.
                                textContainer.removeAllViews();
                                textContainer.removeAllViewsInLayout();
                                isAnimating = true;
                                startSlideshow();
                            } catch (Throwable th) {
                                th.printStackTrace();

                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Throwable th) {
                                th.printStackTrace();

                            }
                        }
                    });
                    colorDialog.getColorPickerView().setFlagView(new TintedColorDialog(ScreenVideoEdit.this, R.layout.flag_layout_lyrical));
                    colorDialog.show();
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            // The five direction buttons store their code, restart the preview, and close the
            // direction panel back to the bottom bar.
            case R.id.lv_direction_bottom_left:
                direction = 3;
                resetPager();
                textDirectionPanel.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.lv_direction_bottom_right:
                direction = 4;
                resetPager();
                textDirectionPanel.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.lv_direction_random:
                direction = 0;
                resetPager();
                textDirectionPanel.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.lv_direction_top_left:
                direction = 1;
                resetPager();
                textDirectionPanel.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.lv_direction_top_right:
                direction = 2;
                resetPager();
                textDirectionPanel.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.lv_position:
                // Direction is locked for theme 3 because its swipe animation reads
                // swipeRightNext, not direction.
                if (selectedTheme != 3) {
                    bottomContainer.setVisibility(View.GONE);
                    textDirectionPanel.setVisibility(View.VISIBLE);
                    return;
                }
                Toast.makeText(getApplicationContext(), "can't change text diection in this theme", Toast.LENGTH_SHORT).show();
                return;
            case R.id.lv_style:
                try {
                    // The dialog reports the chosen font back through onFontSelected on this
                    // activity.
                    FontDialog fontDialog = new FontDialog(getApplicationContext(), this);
                    fontDialog.show(getSupportFragmentManager(), "");
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            case R.id.lv_text_color:
                try {
                    // Text colour picker. Choosing a colour stores it in textColor and restarts
                    // the preview through resetPager.
                    ColorPickerBuilder.Builder colorDialog = new ColorPickerBuilder.Builder(ScreenVideoEdit.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setTitle("Text Color").setPreferenceName("textcolor").setPositiveButton("Done", new ColorSelectListener() {
                        @Override
                        public void onColorSelected(ColorChangeEvent event, boolean change) {
                            try {
                                textColor = event.getColor();
                                resetPager();
                            } catch (Throwable th) {
                                th.printStackTrace();

                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Throwable th) {
                                th.printStackTrace();

                            }
                        }
                    });
                    colorDialog.getColorPickerView().setFlagView(new TintedColorDialog(ScreenVideoEdit.this, R.layout.flag_layout_lyrical));
                    colorDialog.show();
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            case R.id.lv_theme:
                // The theme panel replaces the bottom bar. theme_back swaps them back.
                bottomContainer.setVisibility(View.GONE);
                themePanel.setVisibility(View.VISIBLE);
                themeMenuNeverOpened = false;
                // selectedTheme keeps the current theme until onThemeSelected sets the chosen one.
                return;
            // Stops the preview before finishing, so no tick or audio outlives the screen.
            case R.id.iv_back:
                stopSlideshow();
                finish();
                return;
            case R.id.iv_next:
                // For example, direction 3 sets swipeRightAnimation and direction 4 sets
                // swipeLeftAnimation. The preview is stopped in every case before the ad or the
                // save screen appears.
                if (direction != 1 && direction != 3) {
                    if (direction != 2 && direction != 4) {
                        currentAnimation = null;
                        stopSlideshow();
                        showAdAndSave();
                        break;
                    }
                    currentAnimation = swipeLeftAnimation;
                    stopSlideshow();
                    showAdAndSave();
                    break;
                }
                currentAnimation = swipeRightAnimation;
                stopSlideshow();
                showAdAndSave();
                return;
            case R.id.titleappbar:
                stopSlideshow();
                finish();
                return;
            case R.id.textDirection_back:
                textDirectionPanel.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.theme_back:
                themePanel.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                return;
            // Same as iv_next: the animation is chosen by direction, the preview stops, and the ad
            // or save screen follows.
            case R.id.tv_next:
                if (direction != 1 && direction != 3) {
                    if (direction != 2 && direction != 4) {
                        currentAnimation = null;
                        stopSlideshow();
                        showAdAndSave();
                        break;
                    }
                    currentAnimation = swipeLeftAnimation;
                    stopSlideshow();
                    showAdAndSave();
                    break;
                }
                currentAnimation = swipeRightAnimation;
                stopSlideshow();
                showAdAndSave();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Keeps the display awake while the preview plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_edit_video_lyrical);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Finalization and garbage collection are requested before the images are decoded.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner);
        TextView adsLoadMessage = (TextView) findViewById(R.id.tvAdsLoadMsg);

        // These fields are static and outlive a single activity instance. The theme is reset to 0
        // before setupEditor starts the preview.
        selectedTheme = 0;

        themeLayout = (RelativeLayout) findViewById(R.id.lv_theme);
        colorLayout = (RelativeLayout) findViewById(R.id.lv_color);
        textColorLayout = (RelativeLayout) findViewById(R.id.lv_text_color);
        styleLayout = (RelativeLayout) findViewById(R.id.lv_style);
        positionLayout = (RelativeLayout) findViewById(R.id.lv_position);
        backButton = (ImageView) findViewById(R.id.iv_back);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        themeBackButton = (ImageView) findViewById(R.id.theme_back);
        textDirectionBack = (ImageView) findViewById(R.id.textDirection_back);
        playPauseLayout = (RelativeLayout) findViewById(R.id.rl_playpauseview);
        playPauseButton = (ImageView) findViewById(R.id.btn_playpause);
        viewLayout = (RelativeLayout) findViewById(R.id.rl_View);
        randomLayout = (RelativeLayout) findViewById(R.id.lv_direction_random);

        topLeftLayout = (RelativeLayout) findViewById(R.id.lv_direction_top_left);
        topRightLayout = (RelativeLayout) findViewById(R.id.lv_direction_top_right);
        bottomLeftLayout = (RelativeLayout) findViewById(R.id.lv_direction_bottom_left);
        bottomRightLayout = (RelativeLayout) findViewById(R.id.lv_direction_bottom_right);
        themePanel = (LinearLayout) findViewById(R.id.theme_adepter);
        bottomContainer = (LinearLayout) findViewById(R.id.lv_bottom_container);
        textDirectionPanel = (LinearLayout) findViewById(R.id.textDirection_adepter);
        themeRecycler = (RecyclerView) findViewById(R.id.mrecycleview_themes);
        viewPager = (CustomViewPager) findViewById(R.id.container);
        textContainer = (LinearLayout) findViewById(R.id.rlText);

        // getStringArrayListExtra returns null when the intent has no "patharray" extra.
        imagePaths = getIntent().getStringArrayListExtra("patharray");

        // These animations have to be loaded before setupEditor, which starts swipeRightAnimation
        // on the first line and sets off ticks that use the others.
        swipeRightAnimation = AnimationUtils.loadAnimation(this, R.anim.swipe_right_lyrical);
        swipeLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.swipe_left_lyrical);

        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_anim_rtl_lyrical);
        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_anim_rtl_lyrical);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_lyrical);
        headInAnimation = AnimationUtils.loadAnimation(this, R.anim.head_in_lyrical);
        handLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.hand_come_left_lyrical);
        handRightAnimation = AnimationUtils.loadAnimation(this, R.anim.hand_come_right_lyrical);
        arrowAnimation = AnimationUtils.loadAnimation(this, R.anim.arrow_fadein_out_lyrical);


        setupEditor();

        // The banner ad is shown in the netive_ads container after the editor is set up.
        AdHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.netive_ads));

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            if (mediaPlayer != null)
                mediaPlayer.release();
            isPlaying = false;
            stopSlideshow();

            playPauseButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {

            if (mediaPlayer != null)
                mediaPlayer.release();
            isPlaying = false;
            stopSlideshow();

            playPauseButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFontSelected(Dialog dialog, Typeface typeface) {

        fontTypeface = typeface;
        resetPager();
        dialog.dismiss();

    }

    /**
     * Supplies the eight image pages; getCount must stay in step with PageFragment.imageNames.
     */
    private final class PageAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Page positions are shifted to 1-based here, and PageFragment shifts them back with
            // pageNumber - 1. Pager position 0 shows "0.jpg" and position 7 shows "7.jpg".
            bundle.putInt(PageFragment.POSITION_KEY, position + 1);
            Fragment fragment = new PageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must not exceed the eight names in PageFragment.imageNames. At 9,
            // position 8 would read imageNames[8], which is out of bounds. The catch in
            // onCreateView would swallow that and leave the page blank.
            return 8;
        }
    }

    /**
     * Pairs a page transformer class with its simple name for display.
     */
    private static final class EffectItem {
        final Class<? extends ViewPager.PageTransformer> effectClass;
        final String effectName;

        EffectItem(Class<? extends ViewPager.PageTransformer> effectClass) {
            this.effectClass = effectClass;
            // getSimpleName gives the unqualified class name, such as StackTransformer.
            this.effectName = effectClass.getSimpleName();
        }

        @Override
        public String toString() {
            return this.effectName;
        }
    }
}
