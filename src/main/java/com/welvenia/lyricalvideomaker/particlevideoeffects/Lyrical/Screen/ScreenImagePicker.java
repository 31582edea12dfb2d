/*
 * Lets the user pick eight gallery images by browsing an album list and then one album's image
 * grid, both swapped into the same frame container. Each tap on the grid appends that item to
 * selectedImages and marks it selected. The horizontal strip shows that list and lets single items
 * be removed, and the clear button unselects them all. Next hands the list to ScreenSwapAndEdit
 * once eight are picked, or shows a dialog otherwise. Back returns from the grid to the album
 * list, or closes the activity when the album list is already showing.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.ActivityTransition;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.GalleryManager;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.adapter.AlbumAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.adapter.ImageAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.adapter.PickedImageAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;
import com.welvenia.lyricalvideomaker.particlevideoeffects.songlist.AlbumListFragment;
import com.welvenia.lyricalvideomaker.particlevideoeffects.songlist.ImageGridFragment;

import java.util.ArrayList;

public class ScreenImagePicker extends AppCompatActivity implements View.OnClickListener, PickedImageAdapter.PickedRemoveListener, AlbumAdapter.AlbumClickListener, ImageAdapter.ImageClickListener {

    private GalleryManager mediaLoader;
    /**
     * Every media item loaded at start-up; selected flags are cleared here by looking up the
     * picked item with indexOf.
     */
    private ArrayList<MediaItem> allImages;
    private ArrayList<String> albumNames;
    private AlbumListFragment albumFragment;
    private ImageGridFragment imageFragment;
    /**
     * The open album's items, also given to the grid fragment; stays null until an album is
     * tapped.
     */
    private ArrayList<MediaItem> currentImages;
    private TextView countText, nextText;
    private RecyclerView selectedRecycler;
    private ImageView backButton, nextButton, clearButton;
    private LinearLayout nextLayout;
    /**
     * Picked items in pick order, the same list object the strip adapter holds, so changing it and
     * calling notifyDataSetChanged updates the strip.
     */
    private ArrayList<MediaItem> selectedImages;
    private PickedImageAdapter selectedAdapter;

    /**
     * Must run after setContentView, since every view here is looked up in that layout.
     */
    private void initViews() {

        countText = findViewById(R.id.tv_count_selected_img);
        nextText = findViewById(R.id.tv_next);
        backButton = findViewById(R.id.iv_back);
        nextButton = findViewById(R.id.iv_next);
        nextLayout = findViewById(R.id.rl_next);
        nextButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        selectedRecycler = findViewById(R.id.rv_picked_image);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The list is created before the adapter, because the adapter keeps this exact instance
        // for the rest of the activity's life.
        selectedImages = new ArrayList<MediaItem>();
        selectedAdapter = new PickedImageAdapter(selectedImages, this, this);
        selectedAdapter.setHasStableIds(true);
        selectedRecycler.setAdapter(selectedAdapter);
        mediaLoader = new GalleryManager(this);

        allImages = mediaLoader.getMediaItems();
        albumNames = mediaLoader.getAlbumNames();
        albumFragment = new AlbumListFragment();
        albumFragment.setAlbumClickListener(this);
        // The album fragment gets the full media list and is shown first; later album taps come
        // back through onAlbumClick.
        albumFragment.setImages(allImages);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_image_picker, albumFragment);
        transaction.commit();
    }

    // Continues only once 8 images are picked, otherwise asks for more
    void proceedToNext() {
        // With the cap of eight, size greater than 7 means exactly 8; with 7 picked, 7 > 7 is
        // false and the dialog opens instead.
        if (selectedImages.size() > 7) {
            Intent intent = new Intent(this, ScreenSwapAndEdit.class);
            Bundle args = new Bundle();
            // The list is wrapped in a Bundle under "IMAGE", and that Bundle is put in the intent
            // under "IMAGE" too, so the receiver must read the Bundle first.
            // putParcelableArrayList requires MediaItem to be Parcelable.
            args.putParcelableArrayList("IMAGE", selectedImages);
            intent.putExtra("IMAGE", args);
            startActivity(intent);
            ActivityTransition.enterTransition(this);
        } else {
            showSelectDialog(this);
        }
    }

    /**
     * Closes the shared dialog field, if it is showing; this is the only action wired to the
     * dialog's button.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Dialog dialog;

    /**
     * Any dialog already showing is dismissed first, so repeated Next taps leave one dialog on
     * screen. Nothing is shown once the activity is finishing.
     */
    public void showSelectDialog(Activity activity) {
        try {
            if (!activity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_select_8_pic);
                Button btnSelectImage = (Button) dialog.findViewById(R.id.btnSelectImage);
                btnSelectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                    }
                });
                // Not cancelable, so back or an outside touch does not close it; only the button
                // does.
                dialog.setCancelable(false);
                dialog.show();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker_lyrical);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LinearLayout banner = (LinearLayout) findViewById(R.id.banner);
        initViews();
        // Loads a banner ad into the netive_ads container after the views are set up.
        AdHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.netive_ads));
    }

    @Override
    public void onAlbumClick(int position) {
        try {
            currentImages = albumFragment.getAlbumList().get(position).getItems();
            imageFragment = new ImageGridFragment();
            imageFragment.setImages(currentImages);
            imageFragment.setImageClickListener(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_image_picker, imageFragment);
            transaction.commit();
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onImageClick(int position) {
        try {
            // The cap is 8.
            if (this.selectedImages.size() == 8) {
                Toast.makeText(this.getApplicationContext(), "select only 8 photos", Toast.LENGTH_SHORT).show();
            } else {
                this.selectedImages.add(this.currentImages.get(position));
                this.currentImages.get(position).setSelected(true);
                // The grid is redrawn so the newly set selected flag shows on the tapped cell.
                this.imageFragment.refreshImages(this.currentImages);
                this.selectedAdapter.notifyDataSetChanged();
                int n = this.selectedImages.size();
                this.countText.setText("Selected Images " + n);
                this.selectedRecycler.smoothScrollToPosition(this.selectedImages.size() - 1);
            }
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPickedRemove(int position) {
        try {
            this.allImages.get(this.allImages.indexOf(this.selectedImages.get(position))).setSelected(false);
            this.imageFragment.refreshImages(this.currentImages);
            this.selectedImages.remove(this.selectedImages.get(position));
            this.selectedAdapter.notifyDataSetChanged();
            int n = this.selectedImages.size();
            this.countText.setText("Selected Images " + n);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (this.imageFragment.isVisible() && this.imageFragment != null) {
                ((TextView) this.findViewById(R.id.titleappbar)).setText(this.getString(R.string.pick_album));
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_image_picker, this.albumFragment);
                transaction.commit();
            } else {
                this.finish();
                ActivityTransition.exitTransition(this);
            }
        } catch (NullPointerException nullPointerException) {
            this.finish();
            ActivityTransition.exitTransition(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every picked item's flag is cleared through allImages before the list is emptied.
            // When currentImages is null, no album was opened, so nothing can have been picked and
            // there is nothing to clear.
            case R.id.btn_clear:
                for (int i = 0; i < this.selectedImages.size(); ++i) {
                    this.allImages.get(this.allImages.indexOf(this.selectedImages.get(i))).setSelected(false);
                }
                if (this.currentImages == null) break;
                this.imageFragment.refreshImages(this.currentImages);
                this.selectedImages.clear();
                this.selectedAdapter.notifyDataSetChanged();
                this.countText.setText(this.getString(R.string.selected_0_image_s));
                break;
            case R.id.tv_next:
                proceedToNext();
                break;
            case R.id.rl_next:
                proceedToNext();
                break;
            // Same back logic as onBackPressed, minus the title reset. The break inside the try
            // leaves the switch once the album list is restored, and the catch covers a grid that
            // was never created.
            case R.id.iv_back:
            case R.id.titleappbar:
                try {
                    if (this.imageFragment.isVisible() && this.imageFragment != null) {
                        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_image_picker, this.albumFragment);
                        transaction.commit();
                        break;
                    }
                    this.finish();
                    ActivityTransition.exitTransition(this);
                } catch (Exception e) {
                    this.finish();
                    ActivityTransition.exitTransition(this);
                    e.printStackTrace();
                }
                break;
            // Falls through to default, which only returns after proceedToNext.
            case R.id.iv_next:
                proceedToNext();
            default:
                return;
        }
    }
}
