/*
 * Lets the user reorder a batch of picked photos in a two-column grid by dragging, then turns each
 * photo into a 720×1280 portrait JPEG and passes the list of saved paths to ScreenVideoEdit. The
 * photo list arrives in the launching intent, and the adapter holds its current order, so
 * selectedItems is re-read from getImages() before drags and before processing. An edited image
 * comes back through the static photoEditPending and editedImagePath fields, which onResume
 * applies at selectedIndex. ProcessImagesTask rotates each photo upright from its EXIF tag, builds
 * a blurred center-cropped backdrop, draws the whole photo fitted on top and saves the result.
 * When an interstitial ad is loaded, navigation waits until that ad is closed.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.ActivityTransition;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.BlurUtils;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.adapter.SwapAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.dialog.LoadingDialog;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;
import com.welvenia.lyricalvideomaker.particlevideoeffects.touch.DragStartListener;
import com.welvenia.lyricalvideomaker.particlevideoeffects.touch.ItemTouchHelperCallback;

import helper.activity.init.ActivityInitializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Serves as the click handler for the back control and both next controls, and as the adapter's
 * swap and drag-start callback.
 */
public class ScreenSwapAndEdit extends AppCompatActivity implements SwapAdapter.SwapListener, DragStartListener, View.OnClickListener {

    LinearLayout nextButtonLayout;
    LoadingDialog progressDialog;
    private SwapAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private ArrayList<MediaItem> selectedItems;
    /**
     * Both are static, so every instance shares them; within this class they are only read in
     * onResume, which also clears the flag.
     */
    public static Boolean photoEditPending = false;
    public static String editedImagePath;
    /**
     * Grid position that onResume overwrites with the edited image; an out-of-range value makes
     * set() throw, and onResume catches and logs that.
     */
    public int selectedIndex;
    /**
     * Target size of every saved frame, 720 wide by 1280 tall, used for the crop, for placing the
     * photo and for the final rescale.
     */
    int outputHeight = 1280;
    int outputWidth = 720;
    /**
     * Absolute paths of the JPEGs written by the last run of ProcessImagesTask, in grid order;
     * sent to ScreenVideoEdit as the "patharray" extra.
     */
    ArrayList<String> outputPaths = new ArrayList<>();

    /**
     * Returns the decoded image turned upright according to its EXIF orientation tag, or null if
     * anything throws, including a failed decode that leaves b null.
     */
    public static Bitmap loadOrientedBitmap(String file) {
        BitmapFactory.Options optEXIF = new BitmapFactory.Options();
        optEXIF.inJustDecodeBounds = true;
        // A bounds-only pass fills outWidth and outHeight without allocating pixels; these sizes
        // set the region copied by createBitmap below.
        BitmapFactory.decodeFile(file, optEXIF);
        Bitmap b = BitmapFactory.decodeFile(file, new BitmapFactory.Options());
        try {
            int orientation;
            // Starting from the path means a failed EXIF read leaves the path in value, which is
            // no number, so the image is treated as upright.
            String value = file;
            try {
                ExifInterface exif = new ExifInterface(file);
                value = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                orientation = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                orientation = ExifInterface.ORIENTATION_NORMAL;
            }

            int rotate = 0;
            // Only the three pure rotations are mapped; mirrored and all other orientation values
            // leave the image as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;

                default:
                    rotate = 0;
                    break;
            }

            Matrix matrix = new Matrix();
            // The rotation is about the image center, and createBitmap fits the output to the
            // turned bounds, so a 90 or 270 degree turn of a 4000×3000 photo yields a 3000×4000
            // bitmap.
            matrix.setRotate(rotate, (float) b.getWidth() / 2, b.getHeight() / 2.0f);
            return Bitmap.createBitmap(b, 0, 0, optEXIF.outWidth, optEXIF.outHeight, matrix, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
            ActivityTransition.exitTransition(this);
        } else if (id == R.id.iv_next) {
            // Re-reading from the adapter picks up any drag reordering; at least 8 photos are
            // required, and when there are more than 8 every one of them is processed.
            selectedItems = adapter.getImages();
            if (selectedItems.size() < 8) {
                Toast.makeText(getApplicationContext(), "please select 8 photos", Toast.LENGTH_SHORT).show();
            } else {
                // A fresh task is created on each click because an AsyncTask instance can be
                // executed only once.
                new ProcessImagesTask().execute();
            }
        } else if (id == R.id.rl_next) {
            selectedItems = adapter.getImages();
            if (selectedItems.size() < 8) {
                Toast.makeText(getApplicationContext(), "please select 8 photos", Toast.LENGTH_SHORT).show();
            } else {
                new ProcessImagesTask().execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_and_edit_lyrical);
        // Keeps the display on while this screen is showing, including during the long image
        // processing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.netive_ads));

        TextView tvAdsLoad = findViewById(R.id.tvAdsLoadMsg);

        ImageView mIvBack = findViewById(R.id.iv_back);
        ImageView mIvNext = findViewById(R.id.iv_next);
        nextButtonLayout = findViewById(R.id.rl_next);

        ActivityInitializer.init(this);

        // The intent must carry a bundle under "IMAGE" that holds a parcelable MediaItem list
        // under the same key; if the bundle is absent, the next line throws.
        Bundle bundle = getIntent().getBundleExtra("IMAGE");
        selectedItems = bundle.getParcelableArrayList("IMAGE");

        RecyclerView recyclerView = findViewById(R.id.rv_image);
        recyclerView.invalidateItemDecorations();
        // Adds 12 pixels on every side of each cell, so adjacent cells end up 24 pixels apart.
        recyclerView.addItemDecoration(new SpacingItemDecoration(12));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The activity is passed as the context, as the swap listener and as the drag-start
        // listener, together with the shared photo list.
        adapter = new SwapAdapter(this, this, selectedItems, this);
        recyclerView.setAdapter(adapter);
        // The callback moves items through the adapter; onStartDrag below starts a drag on the
        // helper created here.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);


        progressDialog = new LoadingDialog();
        // Not cancelable, so the user cannot dismiss the dialog while the task is still writing
        // files.
        progressDialog.setCancelable(false);


        mIvNext.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        nextButtonLayout.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (photoEditPending) {
            // The flag is cleared before the update, so a failed replacement is not retried on the
            // next resume. The file at editedImagePath replaces the item at selectedIndex.
            photoEditPending = false;
            // Any exception, such as selectedIndex out of range, is logged and leaves the list
            // unchanged.
            try {
                if (editedImagePath != null) {
                    MediaItem item = new MediaItem(null, new File(editedImagePath).getAbsolutePath());
                    item.setSelected(false);
                    selectedItems.set(selectedIndex, item);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            itemTouchHelper.startDrag(viewHolder);
            // Refreshed after the drag starts so that selectedItems refers to the adapter's
            // current list.
            selectedItems = adapter.getImages();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onSwapped(int position) {

    }

    /**
     * Blurs orig to use as the backdrop, then draws the unblurred b on top, fitted inside
     * width×height with its aspect ratio kept. The photo is scaled to the full width and centered
     * vertically unless that makes it taller than the target. In that case it is scaled to the
     * full height and centered horizontally. The blurred bitmap itself is drawn on and returned.
     */
    public static Bitmap composeBlurredBackground(Bitmap b, Bitmap orig, int width, int height, Activity activity) {
        Bitmap blurred = BlurUtils.blur(orig, 25, true, activity);
        Canvas canvas = new Canvas(blurred);
        Paint p = new Paint();
        float imageWidth = b.getWidth();
        float imageHeight = b.getHeight();
        float scaleWidth = width / imageWidth;
        float scaleHeight = height / imageHeight;
        float scale = scaleWidth;
        float heightNew = imageHeight * scale;
        // For a 1000×500 photo in 720×1280, scale is 0.72, heightNew is 360 and yTranslation is
        // 460, which leaves equal bands above and below.
        float xTranslation = 0.0f, yTranslation = (height - heightNew) / 2;
        // negative when the image scaled to the full width is taller than the target
        float heightSlack = (height - heightNew) / (1024 * 1024 * 1024);
        // For a 500×1000 photo, the full width gives heightNew 1440, which exceeds 1280, so scale
        // becomes 1.28 (about 640 wide) and xTranslation is (720 − 640) / 2 = 40.
        if (heightSlack < 0) {
            xTranslation = (width - imageWidth * scaleHeight) / 2;
            yTranslation = heightSlack;
            scale = scaleHeight;
        }
        Matrix matrix = new Matrix();
        // Posting the translate and pre-concatenating the scale means the scale is applied first,
        // so the translations are in target pixels.
        matrix.postTranslate(xTranslation, yTranslation);
        matrix.preScale(scale, scale);
        canvas.drawBitmap(b, matrix, p);
        return blurred;
    }

    /**
     * Scales the image to cover the required size with the larger of the two ratios, centers it
     * and clips the overflow. For a 1000×500 image in 720×1280, the scale is max(0.72, 2.56) =
     * 2.56, giving 2560×1280 with left = −920, so only the middle strip remains.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int requiredWidth, int requiredHeight) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        if (originalWidth == requiredWidth && originalHeight == requiredHeight) {
            // Returns the input object itself rather than a copy.
            return bitmap; /* no need for scalling */
        }

        float scale = Math.max((float) requiredWidth / originalWidth, (float) requiredHeight / originalHeight);
        float scaledWidth = scale * originalWidth;
        float scaledHeight = scale * originalHeight;
        float left = (requiredWidth - scaledWidth) / 2;
        float top = (requiredHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap result = null;
        try {
            // Creates the output in the source's pixel config; if creation throws, the method
            // returns null.
            result = Bitmap.createBitmap(requiredWidth, requiredHeight, bitmap.getConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, null, targetRect, null);
            return result;
        } else {
            return null;
        }
    }

    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Runs the per-photo pipeline off the main thread: onPreExecute shows the loading dialog,
     * doInBackground writes the files, and onPostExecute dismisses the dialog and moves on.
     */
    @SuppressLint("StaticFieldLeak")
    class ProcessImagesTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            bitmaps.clear();
            bitmaps = new ArrayList<>();
            outputPaths = new ArrayList<>();
            // Photos that fail to decode are skipped, so their index gets no file and outputPaths
            // can be shorter than selectedItems.
            for (int i = 0; i < selectedItems.size(); i++) {
                Bitmap b = ScreenSwapAndEdit.loadOrientedBitmap(selectedItems.get(i).getPath());
                if (b != null) {
                    Bitmap centreBitmap = ScreenSwapAndEdit.centerCropBitmap(b, outputWidth, outputHeight);
                    Bitmap blurBitmap = ScreenSwapAndEdit.composeBlurredBackground(b, centreBitmap, outputWidth, outputHeight, ScreenSwapAndEdit.this);
                    // This rescale makes the saved frame exactly outputWidth by outputHeight,
                    // whatever size the blurred bitmap has.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(blurBitmap, outputWidth, outputHeight, false);
                    // Files are named by grid position, 0.jpg onward, in the shared images
                    // directory, and replace any file with the same name from an earlier run.
                    File output = new File(new File(StorageDirectories.imagesPath), String.format("%d.jpg", i));
                    try {
                        if (output.exists()) {
                            output.delete();
                        }
                        // The path is recorded once the file is written, so outputPaths lists only
                        // photos that decoded and were saved.
                        OutputStream out = new FileOutputStream(output);
                        // Quality 100 is the highest JPEG quality setting.
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        outputPaths.add(output.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The isAdded() check keeps the same dialog fragment from being shown twice.
                if (!progressDialog.isAdded()) {
                    progressDialog.show(getFragmentManager(),"");
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Each step is wrapped separately, so a failure while dismissing the dialog still
                // lets the navigation code below run.
                if (progressDialog.isAdded()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }

            if (selectedItems.size() != 0 && outputPaths != null) {
                try {
                    // The listener is attached before show(), so that closing the ad leads on to
                    // the next screen.
                    InterstitialAd mInterstitialAd = AdHelper.getInterstitialAd(ScreenSwapAndEdit.this);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                        }

                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(ScreenSwapAndEdit.this, ScreenVideoEdit.class);
                            intent.putExtra("patharray", outputPaths);
                            startActivity(intent);
                            ActivityTransition.enterTransition(ScreenSwapAndEdit.this);
                            // A new interstitial is requested only after one has been shown and
                            // closed; the direct path below does not request one.
                            AdHelper.preloadInterstitials(ScreenSwapAndEdit.this);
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

                    // When isLoaded() is false ScreenVideoEdit starts at once. Otherwise show() is called,
                    // and the listener's onAdClosed() starts it and preloads the next interstitial.
                    if (mInterstitialAd != null) {
                        try {
                            if (mInterstitialAd.isLoaded()) {
                                try {
                                    mInterstitialAd.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Intent intent = new Intent(ScreenSwapAndEdit.this, ScreenVideoEdit.class);
                                intent.putExtra("patharray", outputPaths);
                                startActivity(intent);
                                ActivityTransition.enterTransition(ScreenSwapAndEdit.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives every grid cell the same fixed margin on all four sides.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces any offsets set by the superclass with the spacing value on all four sides.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

}
