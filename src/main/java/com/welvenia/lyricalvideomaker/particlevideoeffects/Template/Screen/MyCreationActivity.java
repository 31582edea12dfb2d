/*
 * Lists the saved videos in a two-column grid and lets the user select and delete them. loadVideos
 * scans the storage folder into videoPaths, builds displayItems with null entries and hands both
 * lists to the adapter. A long press starts an action mode, taps then toggle paths in
 * selectedPaths, and the delete action removes the chosen files after a confirmation dialog.
 * Ending the action mode resets the selection and refreshes the adapter through updateViews. The
 * top bar stays hidden while the action mode is active.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.MainActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.StorageUtils;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.VideoHostActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.creations.VideoListAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.recycler.RecyclerItemClickListener;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.recycler.SpacingDecoration;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends VideoHostActivity {

    ImageView backButton;
    RelativeLayout noVideoView, topLayout;
    RecyclerView videoList;
    VideoListAdapter adapter;
    ActionMode actionMode;
    ImageView menuButton;
    Menu actionMenu;
    CardView createCard;
    /**
     * Request code matched in onActivityResult to trigger a reload; its value is 12.
     */
    public static int requestCode = 12;
    Handler handler = new Handler();

    /**
     * Paths of the playable saved videos, in the order listFiles returned them.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * What the grid is first built from: videoPaths with a null entry inserted before every fourth
     * path.
     */
    ArrayList<String> displayItems = new ArrayList<>();
    /**
     * Paths the user has ticked; the adapter holds the same list, and a new empty list replaces it
     * when the action mode ends.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();


    /**
     * Gates item taps; set by a long press and cleared in onDestroyActionMode.
     */
    boolean inSelectionMode = false;

    /**
     * Does not call super: back restarts MainActivity in a new, cleared task, so this screen and
     * anything above it in the task go away.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoList = findViewById(R.id.rv_video_list);
        noVideoView = findViewById(R.id.rv_no_video_view);
        menuButton = findViewById(R.id.ImgMenu);
        topLayout = findViewById(R.id.top_ll);
        createCard = findViewById(R.id.createll);

        LinearLayout bannerLayout = findViewById(R.id.netive_ads);
        AdHelper.showBannerAd(this,bannerLayout);

        createCard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                startActivity( new Intent(MyCreationActivity.this, ScreenMain.class));
                finish();
            }
        });

        // The menu icon behaves exactly like the back key.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadVideos();
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            // Kept so other code in the class can reach the action menu.
            actionMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    // With nothing selected, the delete action shows no dialog but still reports
                    // the click as handled.
                    if (selectedPaths.size() > 0) {
                        Dialog dialog = new Dialog(MyCreationActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_delete);

                        Button cancel = dialog.findViewById(R.id.bt_cancel);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        Button ok = dialog.findViewById(R.id.bt_yes);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // The path is removed from the adapter's list whether or not the
                                // file exists; only files still on disk are deleted.
                                for (int i = 0; i < selectedPaths.size(); i++) {

                                    adapter.videoPaths.remove(selectedPaths.get(i));
                                    File file = new File(selectedPaths.get(i));

                                    if (file.exists()) {
                                        file.delete();
                                        adapter.videoPaths.remove(selectedPaths.get(i));
                                    }
                                }


                                dialog.dismiss();
                                // The count comes from selectedPaths before the action mode is
                                // finished and resets it, so selecting 3 videos shows "3 Video
                                // Deleted Successfully".
                                Toast.makeText(getApplicationContext(), selectedPaths.size() + " Video Deleted Successfully", Toast.LENGTH_SHORT).show();
                                if (MyCreationActivity.this.actionMode != null) {
                                    // finish() leads to onDestroyActionMode, which clears the
                                    // selection and refreshes the grid.
                                    MyCreationActivity.this.actionMode.finish();
                                    topLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                        dialog.show();
                    }
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            MyCreationActivity.this.actionMode = null;
            inSelectionMode = false;
            selectedPaths = new ArrayList<>();
            updateViews();
            topLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks must pass: the result must be OK and the request code must be 12.
        if (resultCode == Activity.RESULT_OK && requestCode == MyCreationActivity.requestCode) {
            loadVideos();
        }
    }

    /**
     * Points the adapter at the current lists and redraws every item; from here on the adapter
     * shows videoPaths, not displayItems.
     */
    public void updateViews() {
        topLayout.setVisibility(actionMode == null ? View.VISIBLE : View.GONE);

        adapter.selectedPaths = selectedPaths;
        adapter.videoPaths = videoPaths;

        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless an action mode is active; otherwise it flips the path at that index in
     * videoPaths in or out of the selection.
     */
    public void toggleSelection(int position) {

        if (actionMode != null) {
            topLayout.setVisibility(View.GONE);
            if (selectedPaths.contains(videoPaths.get(position))) {
                selectedPaths.remove(videoPaths.get(position));
            } else {
                selectedPaths.add(videoPaths.get(position));
            }
            // Both branches give the same form, for example "2 Videos" after two ticks and "0
            // Videos" after the last is unticked.
            actionMode.setTitle((selectedPaths.size() > 0) ? selectedPaths.size() + " Videos" : "0 Videos");
            updateViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops anything still queued on handler so nothing runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds both lists from disk. It runs on create and after an OK result with request code
     * 12.
     */
    void loadVideos() {
        try {
            videoPaths.clear();
            displayItems.clear();
            File folder = new File(StorageUtils.getSavedDirectory(this));

            // File.listFiles returns null when the folder is missing or not a directory, which
            // ends up in the NullPointerException catch below.
            for (File subFile : folder.listFiles()) {

                String videoPath = subFile.getPath();
                // Skips anything that is not a video file or is 1024 bytes or smaller.
                if (StorageUtils.isVideoFile(videoPath) && subFile.length() > 1024) {
                    videoPaths.add(videoPath);
                }
            }

            // With no videos, the empty view replaces the grid and no adapter or listeners are set
            // up.
            if (videoPaths.size() == 0) {
                noVideoView.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.GONE);
            } else {
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                layoutManager.setReverseLayout(true);
                videoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

                // A null entry is placed before every fourth video
                for (int i = 0; i < videoPaths.size(); i++) {

                    // With 5 videos this yields null, v0, v1, v2, v3, null, v4, so 7 entries.
                    if (i % 4 == 0) {
                        displayItems.add(null);
                    }
                    displayItems.add(videoPaths.get(i));
                }

                // The adapter gets displayItems with its null entries and shares the same
                // selectedPaths list. The spacing and the click listener are added on the first
                // load only, so a reload does not stack them.
                boolean firstLoad = adapter == null;
                // A new adapter is built on every load, but the same selectedPaths list is passed
                // each time.
                adapter = new VideoListAdapter(this, displayItems, selectedPaths);


                if (firstLoad)
                    videoList.addItemDecoration(new SpacingDecoration(this, 8));


                videoList.setAdapter(adapter);

                if (firstLoad) videoList.addOnItemTouchListener(new RecyclerItemClickListener(this, videoList, new RecyclerItemClickListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps change the selection only while inSelectionMode is true. A long
                        // press starts it.
                        if (inSelectionMode) {
                            toggleSelection(position);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // The long press opens the action mode without selecting the pressed item;
                        // the first tap after it does the selecting.
                        actionMode = startActionMode(actionModeCallback);
                        inSelectionMode = true;
                        updateViews();
                    }
                }));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
