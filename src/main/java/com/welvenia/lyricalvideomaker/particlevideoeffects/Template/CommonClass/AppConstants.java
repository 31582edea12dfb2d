/*
 * Shared string constants: preference key names, the subject and message text for sharing the app,
 * and a store link prefix that ends at its id parameter.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass;

public class AppConstants {
    public static String fullScreenTimeKey = "full_screen_dislay_time";
    public static String shareSubject = "By Lyrical video Maker";
    public static String shareMessage = "Let me show you a world of magical videos with this application. Try it ones.";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static String savedFilePathKey = "saved_file_path";
    public static String latestReleaseCheckTimeKey = "latest_release_check_time";

}
