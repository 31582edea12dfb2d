/*
 * Hosts SelectAudioFragment in frameContainer and provides the back, search and exit controls
 * around it. The search views and page tags are public static fields, so other classes can reach
 * them through the class itself, and each onCreate overwrites them with this instance's views. The
 * search button and icon open the fragment's search through its static
 * toggleSearchVisibility(true), and onClose hides it again. The exit dialog reuses the delete
 * dialog layout with a new title.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.SelectAudioFragment;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.VideoHostActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.model.VideoTemplate;

public class ScreenMain extends VideoHostActivity implements
        SearchView.OnCloseListener{
    /**
     * Set to "call" every time the views are set up.
     */
    public static String pageTag = "";
    public static String pendingTag = "";
    public static VideoTemplate currentItem;

    /**
     * These static references hold this activity's views until a later onCreate replaces them.
     */
    public static ImageView backIcon;
    public static ImageView searchIcon;

    public static SearchView searchView;
    public static EditText searchInput;
    public static Button searchButton;
    Dialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.imgBack);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchInput = (EditText) findViewById(R.id.edt_search);
        searchView = (SearchView) findViewById(R.id.searchView);
        searchButton = (Button) findViewById(R.id.btn_search);


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        searchIcon.setVisibility(View.VISIBLE);
        // The search button and the search icon do the same thing.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAudioFragment.toggleSearchVisibility(true);

            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAudioFragment.toggleSearchVisibility(true);

            }
        });
        pageTag = "call";
        SelectAudioFragment fragment = new SelectAudioFragment();
        // Replacing rather than adding means a recreated activity shows a single fragment in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commit();

    }

    /**
     * Not cancellable, so only its two buttons can close it; the confirm button also finishes this
     * activity and those below it in the task that share its affinity.
     */
    void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.dialog_delete);
        exitDialog.setCancelable(false);
        // The layout's title view is overwritten, so the same layout serves as the exit prompt.
        TextView title = exitDialog.findViewById(R.id.txtTitle);
        title.setText("Are you sure you want to exit?");
        Button cancel = exitDialog.findViewById(R.id.bt_cancel);
        Button ok = exitDialog.findViewById(R.id.bt_yes);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                finishAffinity();
            }
        });
        exitDialog.show();
    }


    @Override
    public boolean onClose() {
        try {
            SelectAudioFragment.toggleSearchVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
