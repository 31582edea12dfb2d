/*
 * Renders a lyric video's frames. It pages through eight still images in a ViewPager, lays lyric
 * lines over each page with an animation picked by the selected theme, and saves the video frame
 * view as numbered JPEGs every 45 ms. progressRunnable turns a page every five seconds, starts
 * screenshotRunnable on its first tick and stops both after eight pages. A save dialog asks for
 * the output name, and whichever comes last, the name or the end of the eighth page, starts
 * BackgroundService with the audio path and output file. With isBackgroundProcess set, only the
 * progress widgets are wired and the static updateNotification fills them.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.ActivityTransition;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Service.BackgroundService;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.CustomViewPager;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.LyricTextViews;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenMain;
import com.welvenia.lyricalvideomaker.particlevideoeffects.ui.animation.AnimationBuilder;
import com.welvenia.lyricalvideomaker.particlevideoeffects.ui.animation.AnimationType;
import com.welvenia.lyricalvideomaker.particlevideoeffects.transition.PageFadeTransformer;
import com.welvenia.lyricalvideomaker.particlevideoeffects.transition.PageZoomTransformer;

import com.bumptech.glide.Glide;
import com.eftimoff.viewpagertransformers.AccordionTransformer;
import com.eftimoff.viewpagertransformers.BackgroundToForegroundTransformer;
import com.eftimoff.viewpagertransformers.CubeInTransformer;
import com.eftimoff.viewpagertransformers.CubeOutTransformer;
import com.eftimoff.viewpagertransformers.DefaultTransformer;
import com.eftimoff.viewpagertransformers.DepthPageTransformer;
import com.eftimoff.viewpagertransformers.DrawFromBackTransformer;
import com.eftimoff.viewpagertransformers.FlipHorizontalTransformer;
import com.eftimoff.viewpagertransformers.FlipVerticalTransformer;
import com.eftimoff.viewpagertransformers.ForegroundToBackgroundTransformer;
import com.eftimoff.viewpagertransformers.RotateDownTransformer;
import com.eftimoff.viewpagertransformers.RotateUpTransformer;
import com.eftimoff.viewpagertransformers.StackTransformer;
import com.eftimoff.viewpagertransformers.TabletTransformer;
import com.eftimoff.viewpagertransformers.ZoomInTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutTranformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The activity has two modes, chosen in onCreate by the static isBackgroundProcess: a capture mode
 * that drives the pager, lyric overlay and frame saving, and a progress-only mode that just shows
 * the bars and a button that goes to the home screen.
 */
public class ScreenSave extends AppCompatActivity {

    /**
     * Static, so it holds the banner container of whichever instance ran onCreate last; both
     * onCreate branches assign it.
     */
    public static LinearLayout bannerAds=null;
    /**
     * When true, onCreate wires only the progress widgets, and onResume, onStop and the save
     * dialog skip every rendering restart or reset.
     */
    public static Boolean isBackgroundProcess=false;
    LinearLayout textLayout;
    RelativeLayout backProcessLayout,videoFrame;
    RelativeLayout touchLayout,hideLayout;
    LinearLayout progressLayout,progressLayout2;
    ImageView playButton;
    Button backProcessButton;
    /**
     * Static so that the static updateNotification can write to them; they point at the views of
     * the instance created last.
     */
    static TextView renderText,effectsText,titleText;
    BitmapFactory.Options decodeOptions;
    int textSize;
    TextView[] textViews;
    TextView redText;

    /**
     * Both bars get a maximum of 100 in onCreate; the main bar climbs 12.5 per page during capture
     * and the second bar reports the later stage through updateNotification.
     */
    static ProgressBar mainProgressBar,secondProgressBar;

    Animation enterAnim,exitAnim,shakeAnimation,leftAnim,swipeRightAnim,swipeLeftAnim;
    Animation headInAnim,handLeftAnim,handRightAnim,arrowAnim;

    /**
     * Filled once by the static initializer below with seventeen EffectEntry items, in a fixed
     * order.
     */
    static ArrayList<EffectEntry> transitionEntries=new ArrayList();

    /**
     * The frame loop keeps rescheduling only while this and isActive are both true;
     * progressRunnable clears it after the eighth page.
     */
    Boolean isRunning=true;
    /**
     * Running number for the frame file names: the first capture writes Image-0.jpg, the third
     * Image-2.jpg. onStop resets it to 0.
     */
    int imageIndex=0;
    /**
     * onBackPressed does nothing unless this is true, so a back press during capture is ignored.
     */
    Boolean canGoBack=false;
    /**
     * Cleared by onStop to halt both runnables; onResume treats false as the sign that a stopped
     * capture must start over.
     */
    Boolean isActive=true;
    /**
     * Null until the save dialog accepts a name; afterwards it is the .mp4 target passed to the
     * service under "OutputPath".
     */
    File outputFile=null;
    /**
     * Direction toggle for animation 4: true means the next page swipes right. startRendering and
     * the end of a run set it back to true.
     */
    Boolean isForward=true;
    /**
     * Percentage shown in the effects text; eight steps of 12.5 reach exactly 100.
     */
    float progress=0;
    /**
     * Pages shown in the current run; progressRunnable stops at 8. Only onStop resets it, so
     * startRendering relies on it being 0 already.
     */
    int frameCount=0;
    /**
     * Milliseconds between page turns; eight pages give about 40 seconds of capture.
     */
    final int updateDelay=5000;
    /**
     * Milliseconds between frame captures, counted from the end of one capture to the start of the
     * next, so a 5000 ms page yields at most about 111 frames.
     */
    final int frameDelay=45;

    Boolean needsRestart=true;
    View videoFrameView;
    Handler progressHandler=new Handler();
    /**
     * Both handlers are set to null when a run ends; startRendering creates fresh ones before each
     * run.
     */
    Handler screenshotHandler=new Handler();

    /**
     * True while the capture stage may still be started or restarted. It turns false once
     * BackgroundService is launched, which also makes onStop and onResume leave the run alone and
     * lets the background button act.
     */
    Boolean canRun=true;
    /**
     * Set by the save dialog once a name is accepted; progressRunnable reads it at the end of the
     * eighth page to decide whether to launch the service itself.
     */
    Boolean outputReady=false;
    /**
     * Index of the next page to show; progressRunnable uses it and then increments it, so after
     * the increment pageIndex-1 is the page just shown.
     */
    int pageIndex=0;
    /**
     * Set when the eighth page ends before a name was chosen, so the dialog's Save launches the
     * service at once instead of starting a new capture.
     */
    Boolean renderFinished=false;
    /**
     * Sent to the service as the "setSave" extra; both launch paths set it to false just before
     * building the intent.
     */
    Boolean saveFlag=true;

    private CustomViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;

    /**
     * Makes the frame loop start only on the first page tick of each run; startRendering's callers
     * set it back to true.
     */
    Boolean firstRun=true;

    /**
     * Page the pager is reset to before each run; it stays 0.
     */
    int startPage=0;

    // Shows the next page every five seconds; after eight pages the output is handed to BackgroundService.
    Runnable progressRunnable
        =new Runnable(){
        public void run(){
            if(!isActive){
                return;
            }
            // Each of the eight ticks shows one page: tick 1 shows page 0 and sets progress to
            // 12.5, and tick 8 shows page 7 and reaches 100. The ninth tick falls through to the
            // shutdown below.
            if(frameCount<8){
                // At most three lyric views are handled. Each later index is touched only when
                // every earlier one exists, and a page without lyric lines is skipped.
                if(textViews!=null
                    &&textViews.length>0&&textViews[0]!=null){
                    textViews[0].clearAnimation();
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        textViews[1].clearAnimation();
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            textViews[2].clearAnimation();
                        }
                    }
                }
                // The post-increment shows page pageIndex and then advances it, so the first tick
                // shows page 0, which the pager already shows, and the next tick moves to page 1.
                viewPager.setCurrentItem(pageIndex++,true);
                // The previous page's lyric views are removed from the container before new ones
                // are built, so lines never pile up across pages.
                if(textLayout.getChildCount()>0){
                    textLayout.removeAllViews();
                    textLayout.removeAllViewsInLayout();
                }
                if(textViews!=null
                    &&textViews.length>0&&textViews[0]!=null){
                    textViews[0].setVisibility(View.GONE);
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        textViews[1].setVisibility(View.GONE);
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            textViews[2].setVisibility(View.GONE);
                        }
                    }
                }
                // Builds the views for the lyric lines of the page just shown (pageIndex-1 after
                // the increment) inside textLayout; 12 is passed through unchanged.
                textViews=LyricTextViews.buildViews(ScreenSave.this,
                    textLayout,pageIndex-1,12);
                if(textViews!=null
                    &&textViews.length>0&&textViews[0]!=null){
                    textViews[0].setVisibility(View.VISIBLE);
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        textViews[1].setVisibility(View.VISIBLE);
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            textViews[2].setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Picks the text animation from the theme chosen on the edit screen: theme 0
                // always fades, theme 1 picks between the two hand-in animations, and themes 2 to
                // 5 each map to one fixed index. Any other theme plays no text animation.
                if(ScreenVideoEdit.selectedTheme==0){
                    if(ScreenVideoEdit.direction==0){
                        if(ScreenVideoEdit.alternateFlag){
                            playPageAnimation(0);
                        } else{
                            playPageAnimation(0);
                        }
                    } else if(ScreenVideoEdit.direction==1){
                        playPageAnimation(0);
                    } else if(ScreenVideoEdit.direction==2){
                        playPageAnimation(0);
                    } else if(ScreenVideoEdit.direction==3){
                        playPageAnimation(0);
                    } else if(ScreenVideoEdit.direction==4){
                        playPageAnimation(0);
                    }
                } else if(ScreenVideoEdit.selectedTheme==1){
                    // For theme 1, directions 1 and 3 choose the left-hand animation, directions 2
                    // and 4 the right-hand one, and direction 0 lets alternateFlag choose between
                    // the two.
                    if(ScreenVideoEdit.direction==0){
                        if(ScreenVideoEdit.alternateFlag){
                            playPageAnimation(1);
                        } else{
                            playPageAnimation(2);
                        }
                    } else if(ScreenVideoEdit.direction==1){
                        playPageAnimation(1);
                    } else if(ScreenVideoEdit.direction==2){
                        playPageAnimation(2);
                    } else if(ScreenVideoEdit.direction==3){
                        playPageAnimation(1);
                    } else if(ScreenVideoEdit.direction==4){
                        playPageAnimation(2);
                    }
                } else if(ScreenVideoEdit.selectedTheme==2){
                    playPageAnimation(3);
                } else if(ScreenVideoEdit.selectedTheme==3){
                    playPageAnimation(4);
                } else if(ScreenVideoEdit.selectedTheme==4){
                    playPageAnimation(5);
                } else if(ScreenVideoEdit.selectedTheme==5){
                    playPageAnimation(6);
                }
                // Capture starts 45 ms after the first page is set, so the first saved frame
                // already carries the first page and its lyric lines.
                if(firstRun){
                    firstRun=false;
                    screenshotHandler.postDelayed(screenshotRunnable,frameDelay);
                }
                frameCount++;
                // The int cast truncates, so a value of 37.5 shows as "(37%)"; the check below
                // prints 100 once the eighth step is reached.
                progress=(float)(progress+12.5);
                mainProgressBar.setProgress((int)progress);
                if(progress>=100){
                    effectsText.setText("(100%)");
                } else{
                    effectsText.setText("("+(int)progress+"%)");
                }
                System.gc();
                progressHandler.postDelayed(this,updateDelay);
                return;
            }
            // Shutdown: both loops are stopped and their handlers and the frame runnable set to
            // null, so nothing already queued can run again. startRendering must recreate the
            // handlers before any new run.
            isRunning=false;
            screenshotHandler.removeCallbacks(screenshotRunnable);
            screenshotHandler.removeCallbacksAndMessages(null);
            progressHandler.removeCallbacks(this);
            progressHandler.removeCallbacksAndMessages(null);
            screenshotHandler=null;
            progressHandler=null;
            screenshotRunnable=null;
            // Capture ended before the user named the file, so only renderFinished is recorded and
            // the dialog's Save handler launches the service later.
            if(!outputReady){
                renderFinished=true;
            } else if(outputFile!=null){
                canRun=false;
                redText.setVisibility(View.INVISIBLE);
                backProcessButton.setEnabled(true);
                backProcessButton.setTextColor(Color.WHITE);
                backProcessButton.setText("Run in Background");
                saveFlag=false;
                needsRestart=true;
                titleText.setText("Process Running (2/2) ");
                // From Android O on, a service started while the app may go to the background must
                // use startForegroundService; older versions use startService. A failed start is
                // caught and printed, and the screen still shows stage two.
                if(isAndroidO()){
                    try{
                        Intent serviceIntent
                            =new Intent(ScreenSave.this,BackgroundService.class);
                        serviceIntent.putExtra("audiopath",SelectAudioFragment.selectedAudioPath);
                        // File is Serializable, so the output target goes into the intent as a
                        // serialized extra.
                        serviceIntent.putExtra("OutputPath",outputFile);
                        serviceIntent.putExtra("setSave",saveFlag);
                        startForegroundService(serviceIntent);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                } else{
                    try{
                        Intent serviceIntent
                            =new Intent(ScreenSave.this,BackgroundService.class);
                        serviceIntent.putExtra("audiopath",SelectAudioFragment.selectedAudioPath);
                        serviceIntent.putExtra("OutputPath",outputFile);
                        serviceIntent.putExtra("setSave",saveFlag);
                        startService(serviceIntent);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
            isForward=true;
        }
    };

    /**
     * Builds the naming dialog, prefilled with a timestamp. Save checks for an empty name, fixes
     * the output file, then either launches the service, when all eight pages are done, or starts
     * a fresh capture run.
     */
    public void showSaveDialog(){
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.dialog_save_lyrical);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button saveButton=(Button)dialog.findViewById(R.id.btn_create);
        Button cancelButton=(Button)dialog.findViewById(R.id.btn_cancel);
        final EditText editText=(EditText)dialog.findViewById(R.id.editText);
        // The pattern gives two-digit day and month, a four-digit year, then minutes and seconds,
        // twelve digits with no hour. java.sql.Time extends java.util.Date, so the formatter
        // accepts it.
        SimpleDateFormat format=new SimpleDateFormat("ddMMyyyymmss");
        Time time=new Time(System.currentTimeMillis());
        if(SelectAudioFragment.selectedSongName!=""){
            editText.setText(""+format.format(time));
        } else{
            editText.setText(format.format(time));
        }
        // This runs when Save is tapped and takes whatever text the field holds at that moment.
        saveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // An empty name only sets an error on the field; because the dialog cannot be
                // cancelled, the user must type a name or press cancel.
                if(editText.getText().toString()==""||
                    editText.getText().toString()==null
                    ||editText.getText().toString()
                    .equalsIgnoreCase("")){
                    editText.setError("Enter Files Name ");
                } else{
                    dialog.dismiss();
                    // The output lands in the lyrics video folder as <name>.mp4, so typing "song"
                    // gives song.mp4 there.
                    String outputDirectory=StorageDirectories.lyricsVideoPath;
                    String fileText=editText.getText().toString();
                    outputFile=new File(outputDirectory,fileText+".mp4");
                    // An earlier file of the same name is deleted first, so the new output
                    // replaces it.
                    if(outputFile.exists()){
                        outputFile.delete();
                    }
                    // Set before the renderFinished check so that a run finishing afterwards sees
                    // the name and launches the service itself.
                    outputReady=true;
                    // All eight pages were captured before the name was given, so this starts
                    // stage two exactly as the end of progressRunnable does.
                    if(renderFinished){
                        canRun=false;
                        redText.setVisibility(View.INVISIBLE);
                        backProcessButton.setEnabled(true);
                        backProcessButton.setTextColor(Color.WHITE);
                        backProcessButton.setText("Run in Background");
                        saveFlag=false;
                        needsRestart=true;
                        titleText.setText("Process Running (2/2) ");
                        if(isAndroidO()){
                            Intent serviceIntent
                                =new Intent(ScreenSave.this,BackgroundService.class);
                            serviceIntent.putExtra("audiopath",SelectAudioFragment.selectedAudioPath);
                            serviceIntent.putExtra("OutputPath",outputFile);
                            serviceIntent.putExtra("setSave",saveFlag);
                            startForegroundService(serviceIntent);
                        } else{
                            Intent serviceIntent
                                =new Intent(ScreenSave.this,BackgroundService.class);
                            serviceIntent.putExtra("audiopath",SelectAudioFragment.selectedAudioPath);
                            serviceIntent.putExtra("OutputPath",outputFile);
                            serviceIntent.putExtra("setSave",saveFlag);
                            startService(serviceIntent);
                        }
                    } else if(StorageDirectories.imagesPath!=null
                        &&!isBackgroundProcess&&canRun){
                        try{
                            StorageDirectories.clearTempImages();
                            isActive=true;
                            isRunning=true;
                            firstRun=true;
                            startRendering();
                        } catch(Throwable exception){
                            exception.printStackTrace();
                        }
                    }
                    // The progress panel appears whichever branch ran.
                    progressLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Cancel abandons the whole save: the dialog closes and the activity finishes.
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                dialog.dismiss();
                finish();
            }
        });
        // Back presses and outside touches cannot dismiss the dialog. Only its buttons close it:
        // Save once a name is entered, and cancel, which also finishes the activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * True on API 26 and later, where starting a service needs startForegroundService and the home
     * intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    public Boolean isAndroidO(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.O;
    }

    /**
     * Starts a capture run from page 0. The handlers are recreated because a finished run leaves
     * them null, a new adapter makes the pages reload their images, and the first page tick is
     * posted 100 ms later. It expects frameCount and progress to be 0, from their initial values
     * or from onStop.
     */
    void startRendering(){
        progressHandler=new Handler();
        screenshotHandler=new Handler();
        if(progressHandler!=null
            &&progressRunnable!=null){
            progressHandler.removeCallbacks(progressRunnable);
        }
        if(screenshotHandler!=null
            &&screenshotRunnable!=null){
            screenshotHandler.removeCallbacks(screenshotRunnable);
        }
        pageIndex=0;
        isForward=true;
        if(textLayout.getChildCount()>0){
            textLayout.removeAllViews();
        }
        // A new FragmentStatePagerAdapter replaces the old one, so every page fragment is built
        // again and decodes its image afresh.
        pagerAdapter=new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPage);
        if(textViews!=null
            &&textViews.length>0&&textViews[0]!=null){
            textViews[0].clearAnimation();
            if(textViews.length>1
                &&textViews[1]!=null){
                textViews[1].clearAnimation();
                if(textViews.length>2
                    &&textViews[2]!=null){
                    textViews[2].clearAnimation();
                }
            }
        }
        if(progressHandler!=null
            &&progressRunnable!=null){
            progressHandler.postDelayed(progressRunnable,100);
        }
    }

    /**
     * Paints the status bar black. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
     * setStatusBarColor to take effect, and the translucent flag is cleared so the color is not
     * overlaid.
     */
    public void setupStatusBar(){
        Window window=getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorBlack));
    }

    static{
        // Each entry keeps a transformer class and its simple name; the order here is the list's
        // order.
        transitionEntries.add(new EffectEntry(DefaultTransformer.class));
        transitionEntries.add(new EffectEntry(AccordionTransformer.class));
        transitionEntries.add(new EffectEntry(BackgroundToForegroundTransformer.class));
        transitionEntries.add(new EffectEntry(DepthPageTransformer.class));
        transitionEntries.add(new EffectEntry(ForegroundToBackgroundTransformer.class));
        transitionEntries.add(new EffectEntry(CubeInTransformer.class));
        transitionEntries.add(new EffectEntry(CubeOutTransformer.class));
        transitionEntries.add(new EffectEntry(FlipHorizontalTransformer.class));
        transitionEntries.add(new EffectEntry(FlipVerticalTransformer.class));
        transitionEntries.add(new EffectEntry(RotateDownTransformer.class));
        transitionEntries.add(new EffectEntry(RotateUpTransformer.class));
        transitionEntries.add(new EffectEntry(StackTransformer.class));
        transitionEntries.add(new EffectEntry(TabletTransformer.class));
        transitionEntries.add(new EffectEntry(ZoomInTransformer.class));
        transitionEntries.add(new EffectEntry(ZoomOutTranformer.class));
        transitionEntries.add(new EffectEntry(ZoomOutSlideTransformer.class));
        transitionEntries.add(new EffectEntry(DrawFromBackTransformer.class));
    }

    /**
     * One pager page: a full-screen image decoded from the images folder. Its position argument
     * counts from 1, so position 1 shows 0.jpg and position 8 shows 7.jpg.
     */
    public static class ImagePageFragment extends Fragment{
        private static final String EXTRA_POSITION_KEY="EXTRA_POSITION";
        BitmapFactory.Options sampleOptions=new BitmapFactory.Options();
        String[] imageNames={"0.jpg","1.jpg","2.jpg","3.jpg","4.jpg","5.jpg","6.jpg","7.jpg"};

        @Override
        public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle state){
            // Comes from the adapter as pos+1, so it lies between 1 and 8 and position-1 indexes
            // imageNames.
            int position=getArguments().getInt(EXTRA_POSITION_KEY);
            RelativeLayout result=(RelativeLayout)inflater.inflate(R.layout.adepter_save_viewpager_lyrical,container,false);
            ImageView imageView=(ImageView)result.findViewById(R.id.imageview);
            System.gc();
            try{
                // The file is decoded in full on the calling thread and the Bitmap is handed to
                // Glide. Any Throwable, an OutOfMemoryError included, is caught, so a failed
                // decode leaves the page without an image instead of crashing.
                Glide.with(getContext()).load(BitmapFactory
                    .decodeFile(StorageDirectories.imagesPath+"/"+imageNames[position-1]))
                    .into(imageView);
            } catch(Throwable throwable){
                throwable.printStackTrace();
            }
            return result;
        }

        /**
         * Sample size from the shorter side: 4000x3000 with a 1000x1000 request gives 3000/1000 =
         * 3, and an image within both limits gives 1. A landscape 2000x400 gives round(0.4) = 0,
         * which BitmapFactory treats like 1.
         */
        public static int calculateInSampleSize(BitmapFactory.Options options,
                                                int reqWidth,int reqHeight){
            final int height=options.outHeight;
            final int width=options.outWidth;
            if(height<=reqHeight&&width<=reqWidth){
                return 1;
            }
            if(width>height){
                return Math.round((float)height/(float)reqHeight);
            } else{
                return Math.round((float)width/(float)reqWidth);
            }
        }
    }

    /**
     * Only when canGoBack is set does back return to ScreenMain, with CLEAR_TOP and CLEAR_TASK so
     * no earlier screens remain; otherwise the press is ignored.
     */
    @Override
    public void onBackPressed(){
        if(canGoBack){
            super.onBackPressed();
            System.gc();
            Intent intent=new Intent(this,ScreenMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            ActivityTransition.applyTransition(this);
            finish();
        }
    }

    /**
     * Keeps the screen on, shows the native ad, then wires one of two layouts. In background mode
     * only the progress widgets and a go-home button are set up. Otherwise the pager, lyric
     * overlay, animations and theme transformer are prepared, and the save dialog opens right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The screen must stay on during capture, since leaving the screen triggers onStop, which
        // discards the frames taken so far.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_save_lyrical);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        setupStatusBar();
        AdHelper.showNativeAd(ScreenSave.this,(LinearLayout)findViewById(R.id.netive_ads),false);
        // Progress-only mode: no pager, no dialog and no capture, just the bars that
        // updateNotification fills.
        if(isBackgroundProcess){
            titleText=(TextView)findViewById(R.id.tv_title);
            backProcessLayout=(RelativeLayout)findViewById(R.id.rl_back_process_btn);
            renderText=(TextView)findViewById(R.id.tv_randder);
            effectsText=(TextView)findViewById(R.id.tv_effects);
            redText=(TextView)findViewById(R.id.tv_red);
            redText.setVisibility(View.INVISIBLE);
            bannerAds=(LinearLayout)findViewById(R.id.banner_ads);
            backProcessButton=(Button)findViewById(R.id.btn_backprocess);
            progressLayout=(LinearLayout)findViewById(R.id.progress_lv);
            progressLayout2=(LinearLayout)findViewById(R.id.progress_lv1);
            mainProgressBar=(ProgressBar)findViewById(R.id.progressBar);
            secondProgressBar=(ProgressBar)findViewById(R.id.progressBar1);
            mainProgressBar.setMax(100);
            secondProgressBar.setMax(100);
            progressLayout.setVisibility(View.VISIBLE);
            // mutate gives this bar its own drawable state, so the color filter does not change
            // other bars that share the drawable.
            Drawable progressDrawable=mainProgressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);
            mainProgressBar.setProgressDrawable(progressDrawable);
            Drawable secondProgressDrawable=secondProgressBar.getProgressDrawable().mutate();
            secondProgressDrawable.setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);
            secondProgressBar.setProgressDrawable(secondProgressDrawable);
            backProcessButton.setEnabled(true);
            backProcessButton.setTextColor(Color.WHITE);
            backProcessButton.setText("Run in Background");
            // Sends the user to the home screen through ACTION_MAIN with CATEGORY_HOME; the
            // activity itself is left running.
            backProcessButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if(isAndroidO()){
                        Intent switchIntent=new Intent();
                        switchIntent.setAction(Intent.ACTION_MAIN);
                        switchIntent.addCategory(Intent.CATEGORY_HOME);
                        switchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(switchIntent);
                    } else{
                        Intent switchIntent=new Intent();
                        switchIntent.setAction(Intent.ACTION_MAIN);
                        switchIntent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(switchIntent);
                    }
                }
            });
        } else{
            bannerAds=(LinearLayout)findViewById(R.id.banner_ads);
            viewPager=(CustomViewPager)findViewById(R.id.container);
            videoFrame=(RelativeLayout)findViewById(R.id.video_frame);
            videoFrameView=findViewById(R.id.video_frame);
            touchLayout=(RelativeLayout)findViewById(R.id.lv_touch);
            hideLayout=(RelativeLayout)findViewById(R.id.lv_hide);
            playButton=(ImageView)findViewById(R.id.play_button);
            renderText=(TextView)findViewById(R.id.tv_randder);
            effectsText=(TextView)findViewById(R.id.tv_effects);
            titleText=(TextView)findViewById(R.id.tv_title);
            backProcessButton=(Button)findViewById(R.id.btn_backprocess);
            swipeRightAnim=AnimationUtils.loadAnimation(this,R.anim.swipe_right_lyrical);
            swipeLeftAnim=AnimationUtils.loadAnimation(this,R.anim.swipe_left_lyrical);
            enterAnim=AnimationUtils.loadAnimation(this,R.anim.enter_anim_rtl_lyrical);
            exitAnim=AnimationUtils.loadAnimation(this,R.anim.exit_anim_rtl_lyrical);
            shakeAnimation=AnimationUtils.loadAnimation(this,R.anim.shake_lyrical);
            leftAnim=AnimationUtils.loadAnimation(this,R.anim.anim_left_lyrical);
            headInAnim=AnimationUtils.loadAnimation(this,R.anim.head_in_lyrical);
            handLeftAnim=AnimationUtils.loadAnimation(this,R.anim.hand_come_left_lyrical);
            handRightAnim=AnimationUtils.loadAnimation(this,R.anim.hand_come_right_lyrical);
            arrowAnim=AnimationUtils.loadAnimation(this,R.anim.arrow_fadein_out_lyrical);
            textLayout=(LinearLayout)findViewById(R.id.rlText);
            // The lyric line state is reset before the first page's views are built from pageIndex
            // 0.
            LyricTextViews.resetLines();
            textSize=(int)getResources().getDimension(R.dimen.textsize);
            textViews=LyricTextViews.buildViews(this,
                textLayout,pageIndex,12);
            decodeOptions=new BitmapFactory.Options();
            // A sample size of 8 decodes at one eighth of the width and height, one sixty-fourth
            // of the pixels.
            decodeOptions.inSampleSize=8;
            // Clears anything already queued on the two field handlers before a run can be
            // started.
            progressHandler.removeCallbacksAndMessages(null);
            screenshotHandler.removeCallbacksAndMessages(null);
            // Sets the page transition from the theme; themes 5 and 6 both use the depth effect,
            // and any other value leaves the pager's default.
            if(StorageDirectories.imagesPath!=null){
                if(ScreenVideoEdit.selectedTheme==0){
                    viewPager.setPageTransformer(true,new PageFadeTransformer());
                } else if(ScreenVideoEdit.selectedTheme==1){
                    viewPager.setPageTransformer(true,new ZoomOutTranformer());
                } else if(ScreenVideoEdit.selectedTheme==2){
                    viewPager.setPageTransformer(true,new PageZoomTransformer());
                } else if(ScreenVideoEdit.selectedTheme==3){
                    viewPager.setPageTransformer(true,new StackTransformer());
                } else if(ScreenVideoEdit.selectedTheme==4){
                    viewPager.setPageTransformer(true,new FlipHorizontalTransformer());
                } else if(ScreenVideoEdit.selectedTheme==5){
                    viewPager.setPageTransformer(true,new DepthPageTransformer());
                } else if(ScreenVideoEdit.selectedTheme==6){
                    viewPager.setPageTransformer(true,new DepthPageTransformer());
                }
            }
            if(StorageDirectories.imagesPath!=null){
                pagerAdapter=new ImagePagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(startPage);
            }
            backProcessLayout=(RelativeLayout)findViewById(R.id.rl_back_process_btn);
            progressLayout=(LinearLayout)findViewById(R.id.progress_lv);
            progressLayout2=(LinearLayout)findViewById(R.id.progress_lv1);
            mainProgressBar=(ProgressBar)findViewById(R.id.progressBar);
            secondProgressBar=(ProgressBar)findViewById(R.id.progressBar1);
            mainProgressBar.setMax(100);
            secondProgressBar.setMax(100);
            Drawable progressDrawable=mainProgressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(getResources().getColor(R.color.app_color),
                PorterDuff.Mode.SRC_IN);
            mainProgressBar.setProgressDrawable(progressDrawable);
            Drawable secondProgressDrawable=secondProgressBar.getProgressDrawable().mutate();
            secondProgressDrawable.setColorFilter(getResources().getColor(R.color.app_color),
                PorterDuff.Mode.SRC_IN);
            secondProgressBar.setProgressDrawable(secondProgressDrawable);
            redText=(TextView)findViewById(R.id.tv_red);
            // Does nothing until canRun is false, that is until BackgroundService has been
            // launched; then it sets BackgroundService.rendering, hides the red notice and goes to
            // the home screen.
            backProcessButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if(!canRun){
                        try{
                            canRun=false;
                        } catch(Throwable exception){
                            exception.printStackTrace();
                        }
                        BackgroundService.rendering=true;
                        redText.setVisibility(View.INVISIBLE);
                        if(isAndroidO()){
                            Intent switchIntent=new Intent();
                            switchIntent.setAction(Intent.ACTION_MAIN);
                            switchIntent.addCategory(Intent.CATEGORY_HOME);
                            switchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(switchIntent);
                        } else{
                            Intent switchIntent=new Intent();
                            switchIntent.setAction(Intent.ACTION_MAIN);
                            switchIntent.addCategory(Intent.CATEGORY_HOME);
                            startActivity(switchIntent);
                        }
                    }
                }
            });
            // The dialog opens at once; capture only begins after Save supplies a name.
            openSaveDialog();
            titleText.setText("Process Running (1/2) ");
            setupPlayback();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(!isBackgroundProcess
            &&canRun&&outputFile!=null&&!isActive){
            try{
                StorageDirectories.clearTempImages();
                isActive=true;
                isRunning=true;
                firstRun=true;
                startRendering();
            } catch(Exception exception){
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        if(!isBackgroundProcess&&canRun){
            try{
                isActive=false;
                if(progressHandler!=null
                    &&progressRunnable!=null){
                    progressHandler.removeCallbacks(progressRunnable);
                }
                if(screenshotHandler!=null
                    &&screenshotRunnable!=null){
                    screenshotHandler.removeCallbacks(screenshotRunnable);
                }
                if(textViews!=null
                    &&textViews.length>0&&textViews[0]!=null){
                    textViews[0].clearAnimation();
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        textViews[1].clearAnimation();
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            textViews[2].clearAnimation();
                        }
                    }
                }
                frameCount=0;
                progress=0;
                imageIndex=0;
                mainProgressBar.setProgress(0);
                effectsText.setText("(0%)");
                StorageDirectories.clearTempImages();
            } catch(Exception exception){
                exception.printStackTrace();
            }
        }
    }

    /**
     * Always eight pages, one per source image. FragmentStatePagerAdapter keeps only nearby
     * fragments alive and rebuilds the others through getItem.
     */
    private final class ImagePagerAdapter extends FragmentStatePagerAdapter{

        ImagePagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public int getCount(){
            return 8;
        }

        @Override
        public Fragment getItem(int pos){
            Bundle bundle=new Bundle();
            // The 0-based pager position is stored as pos+1, the 1-based number ImagePageFragment
            // expects.
            bundle.putInt(ImagePageFragment.EXTRA_POSITION_KEY,pos+1);
            Fragment fragment=new ImagePageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    // Saves a frame of the video view every 45 ms while rendering is active.
    Runnable screenshotRunnable=new Runnable(){
        // A capture error is caught and printed and the loop still reschedules; the loop stops
        // only once isActive or isRunning is false.
        public void run(){
            try{
                if(isActive&&isRunning){
                    try{
                        takeScreenShotOfView(videoFrameView);
                    } catch(Exception exception){
                        exception.printStackTrace();
                    }
                    // Rescheduling after the capture makes each interval 45 ms plus the time one
                    // capture takes.
                    screenshotHandler.postDelayed(this,frameDelay);
                }
            } catch(Exception exception){
                exception.printStackTrace();
            }
        }
    };

    /**
     * Copies the view's drawing cache, writes it as a JPEG at quality 90 into the temp folder as
     * Image-<n>.jpg, then recycles the copy. The counter moves on even when the write fails, so a
     * failed frame leaves a gap in the numbering.
     */
    public void takeScreenShotOfView(View view){
        try{
            System.gc();
        } catch(Exception exception){
            exception.printStackTrace();
        }
        try{
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            // createBitmap copies the cache, so the frame survives once the drawing cache is
            // turned off on the next line.
            Bitmap bitmap=Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            String imageDirectory=StorageDirectories.tempImagesPath;
            StringBuilder fileName=new StringBuilder();
            fileName.append("Image-");
            fileName.append(imageIndex++);
            fileName.append(".jpg");
            try{
                OutputStream fos=new FileOutputStream(
                    new File(imageDirectory,fileName.toString()));
                bitmap.compress(Bitmap.CompressFormat.JPEG,90,fos);
                fos.close();
            } catch(Throwable ioe){
                ioe.printStackTrace();
            }
            // The bitmap is recycled to free its pixels at once, since a new one is made every 45
            // ms.
            if(bitmap!=null){
                bitmap.recycle();
            }
        } catch(Throwable exception){
            exception.printStackTrace();
        }
    }

    /**
     * Plays one animation on up to three lyric views: 0 fades in over 2500 ms, 1 and 2 play
     * head-in on the outer lines with a left or right hand entry in the middle, 3 fades the arrow
     * animation on all lines, 4 swipes and 5 plays a 700 ms rubber band. Other values play
     * nothing.
     */
    public void playPageAnimation(int index){
        // A page past the last lyric line has no text views to animate.
        if(textViews==null||textViews.length==0){
            return;
        }
        switch(index){
            // The only case driven by AnimationBuilder with a long fade; every later case except 5
            // uses the Animation objects loaded in onCreate.
            case 0:
                if(textViews!=null
                    &&textViews[0]!=null){
                    AnimationBuilder.of(AnimationType.FadeIn).duration(2500).
                        playOn(textViews[0]);
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        AnimationBuilder.of(AnimationType.FadeIn).duration(2500).
                            playOn(textViews[1]);
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            AnimationBuilder.of(AnimationType.FadeIn).duration(2500).
                                playOn(textViews[2]);
                        }
                    }
                }
                return;
            // The first and third lines share the same headInAnim object, so both run one
            // timeline.
            case 1:
                if(index!=0
                    &&textViews[0]!=null){
                    textViews[0].startAnimation(headInAnim);
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        textViews[1].startAnimation(handLeftAnim);
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            textViews[2].startAnimation(headInAnim);
                        }
                    }
                }
                return;
            case 2:
                if(index!=0
                    &&textViews[0]!=null){
                    textViews[0].startAnimation(headInAnim);
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        textViews[1].startAnimation(handRightAnim);
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            textViews[2].startAnimation(headInAnim);
                        }
                    }
                }
                return;
            // All three lines share the same arrowAnim object.
            case 3:
                if(index!=0
                    &&textViews[0]!=null){
                    textViews[0].startAnimation(arrowAnim);
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        textViews[1].startAnimation(arrowAnim);
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            textViews[2].startAnimation(arrowAnim);
                        }
                    }
                }
                return;
            case 4:
                // Alternates between swiping right and swiping left on each page
                if(isForward){
                    // The flag is flipped before the animation plays, so the first call of a run
                    // swipes right, the second left, and so on.
                    isForward=false;
                    if(index!=0
                        &&textViews[0]!=null){
                        textViews[0].startAnimation(swipeRightAnim);
                        if(textViews.length>1
                            &&textViews[1]!=null){
                            textViews[1].startAnimation(swipeRightAnim);
                            if(textViews.length>2
                                &&textViews[2]!=null){
                                textViews[2].startAnimation(swipeRightAnim);
                            }
                        }
                    }
                    return;
                }
                isForward=true;
                if(index!=0
                    &&textViews[0]!=null){
                    textViews[0].startAnimation(swipeLeftAnim);
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        textViews[1].startAnimation(swipeLeftAnim);
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            textViews[2].startAnimation(swipeLeftAnim);
                        }
                    }
                }
                return;
            // RubberBand at 700 ms is short next to the 5000 ms page, so the lines settle well
            // before the next turn.
            case 5:
                if(index!=0
                    &&textViews[0]!=null){
                    AnimationBuilder.of(AnimationType.RubberBand).duration(700).
                        playOn(textViews[0]);
                    if(textViews.length>1
                        &&textViews[1]!=null){
                        AnimationBuilder.of(AnimationType.RubberBand).duration(700).
                            playOn(textViews[1]);
                        if(textViews.length>2
                            &&textViews[2]!=null){
                            AnimationBuilder.of(AnimationType.RubberBand).duration(700).
                                playOn(textViews[2]);
                        }
                    }
                }
            default:
                return;
        }
    }

    // true updates the effects step, false the rendering step
    public static void updateNotification(Boolean isEffectsProgress,int progress){
        // Each call is logged at error level with the raw value.
        Log.e("ScreenSave","notificationUpdate: "+progress);
        try{
            if(isEffectsProgress){
                effectsText.setText("("+progress+"%)");
                mainProgressBar.setProgress(progress);
            } else{
                renderText.setText("("+progress+"%)");
                effectsText.setText("(100%)");
                titleText.setText("Process Running (2/2) ");
                mainProgressBar.setProgress(100);
                secondProgressBar.setProgress(progress);
            }
        } catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Delegates to showSaveDialog; onCreate opens the dialog through it.
     */
    public void openSaveDialog(){
        showSaveDialog();
    }

    private void setupPlayback(){
    }

    /**
     * Pairs a page transformer class with its simple name; toString returns that name, so the
     * DefaultTransformer entry prints as "DefaultTransformer".
     */
    private static final class EffectEntry{
        final Class<? extends ViewPager.PageTransformer> effectClass;
        final String simpleName;

        EffectEntry(Class<? extends ViewPager.PageTransformer> effectClazz){
            effectClass=effectClazz;
            // The name is read once here, not on each toString call.
            simpleName=effectClazz.getSimpleName();
        }

        @Override
        public String toString(){
            return simpleName;
        }
    }
}
