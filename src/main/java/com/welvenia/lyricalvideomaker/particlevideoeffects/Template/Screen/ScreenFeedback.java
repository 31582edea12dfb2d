/*
 * Collects free text from the user and posts it through a Retrofit service whose base URL comes
 * from AppPrefs. The submit click stores the text in feedbackText and calls sendFeedback only when
 * the text is not empty. The call is asynchronous, and its outcome is reported only by a toast;
 * the screen stays open either way.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.api.TemplateApiFactory;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.model.VideoTemplate;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.response.ApiResponse;

public class ScreenFeedback extends AppCompatActivity {
    Button submitButton;
    /**
     * Shared between the click handler, which sets it, and sendFeedback, which reads it.
     */
    String feedbackText;
    EditText feedbackInput;
    ImageView backButton;

    /**
     * Reads feedbackText as last set by the submit click. The callback that receives a response
     * shows the thanks toast whatever the response holds. The one receiving a Throwable logs its
     * message and tells the user the feedback was not sent.
     */
    void sendFeedback() {
        // A new service is created for each submission. The first argument comes from
        // AppPrefs.getFeedback and the second is the user's text.
        TemplateApiFactory.createService(AppPrefs.getUrl())
                .postFeedback(AppPrefs.getFeedback(), feedbackText).enqueue(new Callback<ApiResponse<List<VideoTemplate>>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<List<VideoTemplate>>> call, Response<ApiResponse<List<VideoTemplate>>> response) {
                Toast.makeText(ScreenFeedback.this, "Thanks for your response", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<List<VideoTemplate>>> call, Throwable t) {
                Log.e("spideronerror: ", String.valueOf(t.getMessage()));
                Toast.makeText(ScreenFeedback.this, "Feedback not sent, please try again", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_feedback);
        submitButton = findViewById(R.id.btnFeed);
        feedbackInput = findViewById(R.id.edtFeedback);
        backButton = (ImageView)findViewById(R.id.imgBack);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackText = feedbackInput.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is still
                // sent.
                if (feedbackText.equals("")) {
                    Toast.makeText(ScreenFeedback.this, "Please give your feedback", Toast.LENGTH_SHORT).show();
                } else {
                    sendFeedback();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
