/*
 * Declares the two server calls and builds a Retrofit client for them, with Gson reading the JSON.
 * Callers pass a path from AppPrefs to each call, and every answer is delivered on the main
 * thread.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.data.api;

import android.os.Handler;
import android.os.Looper;

import com.welvenia.lyricalvideomaker.particlevideoeffects.data.model.VideoTemplate;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.response.ApiResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Builds the Retrofit client of the content server. The paths come from AppPrefs and are resolved
 * against the base URL, so the base URL must end with "/".
 */
public class TemplateApiFactory {

    /**
     * Form-encoded posts; each answer is the ApiResponse envelope.
     */
    public interface TemplateService {
        /**
         * Sends the text as the form field feedback and expects a list of VideoTemplate in data.
         */
        @FormUrlEncoded
        @POST
        Call<ApiResponse<List<VideoTemplate>>> postFeedback(@Url String path, @Field("feedback") String text);

        /**
         * Sends id; the envelope is raw, so Gson leaves data in its generic map and list form.
         */
        @FormUrlEncoded
        @POST
        Call<ApiResponse> fetchVideos(@Url String path, @Field("id") String id);
    }

    /**
     * Builds a new client on every call.
     */
    public static TemplateService createService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the callbacks on the main thread, also where Retrofit does not detect Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(TemplateService.class);
    }
}
