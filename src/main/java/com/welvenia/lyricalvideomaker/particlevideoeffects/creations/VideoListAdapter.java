/*
 * Shows saved video files as cards in a RecyclerView, one path string per row. The constructor
 * reverses both given lists in place, so the last path passed in shows first. Binding fills the
 * title, thumbnail, colour and selection mark, and wires four actions: open a preview screen,
 * share to one fixed app package, share through the system chooser, and delete after confirmation
 * via DeleteClickListener. Deleting removes the file and its path from videoPaths and then rebinds
 * every row, so the rows below it move up and change colour.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.creations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSaveVideo;
import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppConstants;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.StorageUtils;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.MyCreationActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.model.VideoTemplate;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    VideoTemplate shareHelper = new VideoTemplate();
    /**
     * Package-visible so DeleteClickListener can use it as the dialog's context; it is also the
     * context for Glide, FileProvider and every Intent launched here.
     */
    Activity activity;
    /**
     * A null entry in videoPaths gets this view type; such rows are inflated but never bound.
     */
    private int viewTypeEmpty = 0;
    private int viewTypeItem = 1;
    public List<String> videoPaths;
    public List<String> selectedPaths;

    public VideoListAdapter(Activity activity, List<String> videoPaths, List<String> selectedPaths) {
        this.activity = activity;
        this.videoPaths = videoPaths;
        this.selectedPaths = selectedPaths;
        // Reverses the caller's own list objects, not copies, so the caller sees the new order
        // too; for example [a, b, c] becomes [c, b, a].
        Collections.reverse(videoPaths);
        Collections.reverse(selectedPaths);

    }

    /**
     * For aspectX 540 it scales aspectY by 16/9, otherwise by 9/16, using integer division:
     * aspectY 540 gives 960 in the first case, and aspectY 100 gives 56 (900/16) in the second.
     */
    private int computeAspectHeight(int aspectX, int aspectY) {
        return aspectX == 540 ? (aspectY * 16) / 9 : (aspectY * 9) / 16;
    }

    @Override
    public int getItemViewType(int position) {
        return videoPaths.get(position) == null ? viewTypeEmpty : viewTypeItem;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout; they differ only in onBindViewHolder.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeItem) {
            final String path = videoPaths.get(position);
            // The title is the text after the last slash, so "/storage/Movies/clip.mp4" gives
            // "clip.mp4"; a path with no slash is shown whole.
            String pathParts[] = path.split("/");
            String title = pathParts[pathParts.length-1];
            holder.titleText.setText(title);

            // Glide decodes a frame of the video file as the thumbnail, center-crops it, then
            // rounds its corners by 10 pixels.
            Glide.with(activity).load(videoPaths.get(position)).transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(10)}).into(holder.themeImage);


            // Card colour cycles through five colours by position: position 7 gives 7 % 5 = 2, the
            // third colour. Because colour follows position rather than path, a row's colour
            // changes when a row above it is deleted.
            if (position % 5 == 0) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#EC2F49"));
            } else if (position % 5 == 1) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#6275F5"));
            } else if (position % 5 == 2) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#62dff5"));
            } else if (position % 5 == 3) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#36c17b"));
            } else if (position % 5 == 4) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#6ea82a"));
            } else if (position % 5 == 5) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#A88F2A "));
            }

            int selectVisibility = View.GONE;
            // A row is marked selected only when its exact path string appears in selectedPaths.
            if (selectedPaths.contains(videoPaths.get(position))) {
                selectVisibility = View.VISIBLE;
            } else {
                selectVisibility = View.GONE;
            }


            holder.themeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the shared flag to true before opening the preview; the share actions
                    // and the delete click set it to false.
                    StorageUtils.enabled = true;

                    Intent preview = new Intent(activity, ScreenSaveVideo.class);
                    preview.putExtra("saved_file_path", path);
                    preview.putExtra("rate", "Not_Show");
                    preview.putExtra("url_video_creation", path);
                    // Inside MyCreationActivity the preview is started for a result under that
                    // activity's requestCode, so the activity can react when it returns; any other
                    // host just starts it.
                    if (activity instanceof MyCreationActivity)
                        activity.startActivityForResult(preview, MyCreationActivity.requestCode);
                    else
                        activity.startActivity(preview);
                }
            });
            holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StorageUtils.enabled=false;
                    // Shares straight to the given package; if that package has no launch intent,
                    // shareVideoToApp returns and nothing happens.
                    shareVideoToApp("com.whatsapp", path);

                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StorageUtils.enabled=false;
                    shareVideo(path);
                }
            });




            // Each bind makes a new listener carrying this row's path and selection state, which
            // replaces the old one on a recycled holder.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, path, selectVisibility));

            holder.selectImage.setVisibility(selectVisibility);

        }
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }


    /**
     * Looks up the row's views once, when the layout is inflated, so binding only has to set
     * values and listeners.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView themeImage;
        ImageView selectImage;
        CardView cardView;
        TextView titleText;
        LinearLayout shareButton;
        LinearLayout whatsappButton;
        LinearLayout deleteButton;


        VideoViewHolder(View itemView) {
            super(itemView);
            themeImage = (ImageView) itemView.findViewById(R.id.iv_theme_image);
            selectImage = (ImageView) itemView.findViewById(R.id.iv_select);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            titleText = itemView.findViewById(R.id.title);
            whatsappButton =  itemView.findViewById(R.id.ll_whatsapp);
            shareButton =  itemView.findViewById(R.id.ll_Share);
            deleteButton =  itemView.findViewById(R.id.ll_delete);
        }
    }
    /**
     * A null or empty path is ignored. The file is exposed through a FileProvider content URI
     * whose authority is the package name plus ".Provider", which must match the provider declared
     * for the app; the read-permission flag lets the chosen app open that URI.
     */
    private void shareVideo(String selectedPath) {
        if (selectedPath != null && !TextUtils.isEmpty(selectedPath)) {
            File shareFile = new File(selectedPath);
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".Provider", shareFile);
            Log.e("VideoDisplayActivity", "contentUri = " + contentUri);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            share.setType("video/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(share, "Share  File"));
        }
    }
    private void shareVideoToApp(String packageName, String selectedPath) {
        File shareFile = new File(selectedPath);
        // Uses the same ".Provider" authority as shareVideo, built here from the application
        // context's package name.
        String authority = activity.getApplicationContext().getPackageName() + ".Provider";
        Uri contentUri = FileProvider.getUriForFile(activity, authority, shareFile);
        // A null launch intent means the package is not installed or has no launcher entry;
        // sharing then stops without any message.
        Intent waIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (waIntent == null) {
            return;
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            // setPackage limits the send to that one app, and the share text comes from
            // AppConstants.shareSubject.
            share.setPackage(packageName);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            share.putExtra(Intent.EXTRA_TEXT, "" + AppConstants.shareSubject);
            share.setType("video/*");
            activity.startActivity(Intent.createChooser(share, "Share File Using!"));

        } catch (Exception e) {
            new StringBuilder().append("").append(e);
        }
    }
     /**
      * Deletes the file only if it exists, then removes the first list entry equal to the path,
      * which happens even when the file was already gone. notifyDataSetChanged then rebinds all
      * rows, refreshing their positions, colours and titles.
      */
     void deleteVideo(String selectedPath,int visibility) {
        File deleteFile = new File(selectedPath);
        if (deleteFile != null && deleteFile.exists()) {
            deleteFile.delete();
        }
        videoPaths.remove(selectedPath);
        notifyDataSetChanged();
    }
}
