/*
 * Wraps one private SharedPreferences file named "Application" in static typed getters and
 * setters, a getter and a setter for each key. Every call fetches the file through getPrefs, so
 * this class keeps no copy of any value, and a value written by one caller is what the next read
 * returns. Getters fall back to a fixed default when the key is absent, and setters replace the
 * stored value. Most setters use apply, which updates memory at once and writes to disk in the
 * background. The rest use commit, which writes before returning.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Application;

public class AppPrefs {

    /**
     * Key strings under which each value is written. Renaming one leaves the value saved under the
     * old string unread, so installs that already stored it fall back to the getter's default.
     */
    private static final String adMobDateSaveKey = "AdMobDateSave";
    private static final String adMobAdsShowKey = "AdMobAdsShow";
    private static final String adMobAdsClickCountKey = "AdMobAdsClickCount";
    private static final String gTapKey = "g_tap";
    private static final String fTapKey = "f_tap";
    private static final String nativeKey = "native";
    private static final String adImgKey = "ad_img";
    private static final String adUrlKey = "ad_url";
    private static final String timeShowAdKey = "timeShowAd";
    private static final String fcmTokenIdKey = "FCMTokenID";
    /**
     * RateUsPopUp, rate_popup_show and rateUs are three independent entries, so setting one never
     * changes what the others return.
     */
    private static final String rateUsPopUpKey = "RateUsPopUp";
    private static final String ratePopupShowKey = "rate_popup_show";
    private static final String urlKey = "url";
    private static final String dataUrlKey = "data_url";
    private static final String getCatKey = "getcat";
    private static final String videoKey = "video";
    private static final String whatsKey = "whats";
    private static final String completeKey = "complete";
    private static final String appIdKey = "app_id";
    private static final String bannerKey = "banner";
    private static final String fullKey = "full";
    private static final String fbNativeKey = "fb_native";
    private static final String fbFullKey = "fb_full";
    private static final String policyKey = "policy";
    private static final String showAdKey = "showAd";
    private static final String fcmIdKey = "fcm_id";
    private static final String rateUsKey = "rateUs";
    private static final String titleKey = "title";
    private static final String msgKey = "msg";
    private static final String statusKey = "status";
    private static final String linkKey = "link";
    private static final String mp3CatKey = "mp3cat";
    private static final String mp3ArrayKey = "mp3array";
    private static final String requestKey = "Request";
    private static final String feedbackKey = "feedback";
    private static final String fbNativeBannerKey = "fb_native_banner";
    /**
     * These parallel the three AdMob keys at the top but use their own strings, so the date, show
     * and click-count values of the two sets are stored and reset apart.
     */
    private static final String fbDateSaveKey = "FBDateSave";
    private static final String fbAdsShowKey = "FBAdsShow";
    private static final String fbAdsClickCountKey = "FBAdsClickCount";

    public static String getMsg() {
        return getPrefs().getString(msgKey, "");
    }

    /**
     * The date is stored as text and never parsed here; whatever format the caller writes is what
     * getAdMobDateSave hands back.
     */
    public static void setAdMobDateSave(String value) {
        getPrefs().edit().putString(adMobDateSaveKey, value).apply();
    }

    public static String getAdMobAdsShow() {
        return getPrefs().getString(adMobAdsShowKey, "");
    }

    public static String getAdMobDateSave() {
        // Defaults to the string "0", not empty, so a caller testing for a saved date sees "0"
        // until the first setAdMobDateSave.
        return getPrefs().getString(adMobDateSaveKey, "0");
    }

    /**
     * Written with putInt. Reading this key as any other type throws ClassCastException, so every
     * writer must keep it an int.
     */
    public static void setWhats(int value) {
        getPrefs().edit().putInt(whatsKey, value).apply();
    }

    public static void setBanner(String value) {
        getPrefs().edit().putString(bannerKey, value).apply();
    }

    public static void setComplete(String value) {
        getPrefs().edit().putString(completeKey, value).apply();
    }

    public static void setDataUrl(String value) {
        getPrefs().edit().putString(dataUrlKey, value).apply();
    }

    /**
     * Defaults to 0. The setter overwrites instead of incrementing, so a click count grows only by
     * reading this, adding one and writing the result back.
     */
    public static int getAdMobAdsClickCount() {
        return getPrefs().getInt(adMobAdsClickCountKey, 0);
    }

    public static String getComplete() {
        return getPrefs().getString(completeKey, "");
    }

    public static String getDataUrl() {
        return getPrefs().getString(dataUrlKey, "");
    }

    /**
     * getFTap and getGTap both default to 1, not 0, so an unset counter already reads as 1 before
     * anything is stored.
     */
    public static void setFTap(int value) {
        getPrefs().edit().putInt(fTapKey, value).apply();
    }

    public static void setGTap(int value) {
        getPrefs().edit().putInt(gTapKey, value).apply();
    }

    public static void setAppId(String value) {
        getPrefs().edit().putString(appIdKey, value).apply();
    }

    public static String getAdUrl() {
        return getPrefs().getString(adUrlKey, "");
    }

    public static String getAppId() {
        return getPrefs().getString(appIdKey, "");
    }

    public static String getBanner() {
        return getPrefs().getString(bannerKey, "");
    }

    public static void setFbFull(String value) {
        getPrefs().edit().putString(fbFullKey, value).apply();
    }

    public static void setFbNative(String value) {
        getPrefs().edit().putString(fbNativeKey, value).apply();
    }

    public static void setFbNativeBanner(String value) {
        // Uses commit rather than apply, so the value is on disk before this returns. The boolean
        // success result is not passed on to the caller.
        getPrefs().edit().putString(fbNativeBannerKey, value).commit();
    }

    /**
     * fcm_id is a separate key from FCMTokenID, which setFcmTokenId uses; the two are read and
     * written independently.
     */
    public static void setFcmId(String value) {
        getPrefs().edit().putString(fcmIdKey, value).commit();
    }

    public static String getFbFull() {
        return getPrefs().getString(fbFullKey, "");
    }

    public static void setFull(String value) {
        getPrefs().edit().putString(fullKey, value).apply();
    }

    public static void setGetCat(String value) {
        getPrefs().edit().putString(getCatKey, value).apply();
    }

    public static String getFcmId() {
        return getPrefs().getString(fcmIdKey, "");
    }

    /**
     * The value is kept as one opaque string. No parsing happens here, and getMp3Array returns
     * exactly what was last written, or empty when unset.
     */
    public static void setMp3Array(String value) {
        getPrefs().edit().putString(mp3ArrayKey, value).commit();
    }

    public static String getFull() {
        return getPrefs().getString(fullKey, "");
    }

    public static void setMsg(String value) {
        getPrefs().edit().putString(msgKey, value).commit();
    }

    public static String getGetCat() {
        return getPrefs().getString(getCatKey, "");
    }

    public static void setPolicy(String value) {
        getPrefs().edit().putString(policyKey, value).apply();
    }

    public static void setRateUs(String value) {
        getPrefs().edit().putString(rateUsKey, value).commit();
    }

    public static String getMp3Cat() {
        return getPrefs().getString(mp3CatKey, "");
    }

    public static void setRatePopupShow(String value) {
        getPrefs().edit().putString(ratePopupShowKey, value).apply();
    }

    public static void setRequest(String value) {
        getPrefs().edit().putString(requestKey, value).commit();
    }

    /**
     * Committed, unlike setRateUsPopUp and the two date-save setters, which apply. Both ways make
     * the value visible to getShowAd at once, but only commit blocks until the disk write ends.
     */
    public static void setShowAd(String value) {
        getPrefs().edit().putString(showAdKey, value).commit();
    }

    public static void setStatus(String value) {
        getPrefs().edit().putString(statusKey, value).commit();
    }

    /**
     * Like the two date-save getters, this defaults to "0" instead of an empty string.
     */
    public static String getRateUsPopUp() {
        return getPrefs().getString(rateUsPopUpKey, "0");
    }

    public static String getRatePopupShow() {
        return getPrefs().getString(ratePopupShowKey, "");
    }

    public static String getRequest() {
        return getPrefs().getString(requestKey, "");
    }

    public static void setAdMobAdsShow(String value) {
        getPrefs().edit().putString(adMobAdsShowKey, value).apply();
    }

    /**
     * Returns a boxed Integer from getInt, so it is never null; an unset key gives 0.
     */
    public static Integer getWhats() {
        return getPrefs().getInt(whatsKey, 0);
    }

    public static void setFbAdsClickCount(int value) {
        getPrefs().edit().putInt(fbAdsClickCountKey, value).apply();
    }

    public static void setAdImg(String value) {
        getPrefs().edit().putString(adImgKey, value).apply();
    }

    public static void setAdUrl(String value) {
        getPrefs().edit().putString(adUrlKey, value).apply();
    }

    public static String getAdImg() {
        return getPrefs().getString(adImgKey, "");
    }

    /**
     * Stored as a long and read back by getTimeShowAd, which returns 0 until the first write.
     */
    public static void setTimeShowAd(long value) {
        getPrefs().edit().putLong(timeShowAdKey, value).apply();
    }

    public static String getPolicy() {
        return getPrefs().getString(policyKey, "");
    }

    public static String getRateUs() {
        return getPrefs().getString(rateUsKey, "");
    }

    public static void setTitle(String value) {
        getPrefs().edit().putString(titleKey, value).commit();
    }

    public static void setUrl(String value) {
        getPrefs().edit().putString(urlKey, value).apply();
    }

    public static void setVideo(String value) {
        getPrefs().edit().putString(videoKey, value).apply();
    }

    /**
     * The only getter that defaults to "show"; until setShowAd stores something, callers get
     * "show" rather than empty.
     */
    public static String getShowAd() {
        return getPrefs().getString(showAdKey, "show");
    }

    public static String getStatus() {
        return getPrefs().getString(statusKey, "");
    }

    public static long getTimeShowAd() {
        return getPrefs().getLong(timeShowAdKey, 0);
    }

    public static String getTitle() {
        return getPrefs().getString(titleKey, "");
    }

    public static String getUrl() {
        return getPrefs().getString(urlKey, "");
    }

    public static String getVideo() {
        return getPrefs().getString(videoKey, "");
    }

    /**
     * Every accessor comes through here. The private file named "Application" is looked up on each
     * call via Application.getInstance(), so that instance must exist before any getter or setter
     * runs. Using one file name means all keys share one namespace.
     */
    private static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences("Application", Context.MODE_PRIVATE);
    }

    public static void setFbAdsShow(String value) {
        getPrefs().edit().putString(fbAdsShowKey, value).apply();
    }

    public static void setFbDateSave(String value) {
        getPrefs().edit().putString(fbDateSaveKey, value).apply();
    }

    public static void setFcmTokenId(String value) {
        getPrefs().edit().putString(fcmTokenIdKey, value).apply();
    }

    public static String getFbAdsShow() {
        return getPrefs().getString(fbAdsShowKey, "");
    }

    public static String getFbDateSave() {
        return getPrefs().getString(fbDateSaveKey, "0");
    }

    public static String getFcmTokenId() {
        return getPrefs().getString(fcmTokenIdKey, "");
    }

    public static int getFTap() {
        return getPrefs().getInt(fTapKey, 1);
    }

    public static void setFeedback(String value) {
        getPrefs().edit().putString(feedbackKey, value).commit();
    }

    public static String getFbNative() {
        return getPrefs().getString(fbNativeKey, "");
    }

    public static String getFbNativeBanner() {
        return getPrefs().getString(fbNativeBannerKey, "");
    }

    public static void setLink(String value) {
        getPrefs().edit().putString(linkKey, value).commit();
    }

    public static int getFbAdsClickCount() {
        return getPrefs().getInt(fbAdsClickCountKey, 0);
    }

    public static String getFeedback() {
        return getPrefs().getString(feedbackKey, "");
    }

    public static void setMp3Cat(String value) {
        getPrefs().edit().putString(mp3CatKey, value).commit();
    }

    /**
     * Same default of 1 as getFTap.
     */
    public static int getGTap() {
        return getPrefs().getInt(gTapKey, 1);
    }

    public static void setNative(String value) {
        getPrefs().edit().putString(nativeKey, value).commit();
    }

    public static String getLink() {
        return getPrefs().getString(linkKey, "");
    }

    public static String getMp3Array() {
        return getPrefs().getString(mp3ArrayKey, "");
    }

    public static void setRateUsPopUp(String value) {
        getPrefs().edit().putString(rateUsPopUpKey, value).apply();
    }

    public static String getNative() {
        return getPrefs().getString(nativeKey, "");
    }

    public static void setAdMobAdsClickCount(int value) {
        getPrefs().edit().putInt(adMobAdsClickCountKey, value).apply();
    }
}
