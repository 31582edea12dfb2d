/*
 * Loads a list of songs with lyrics from a remote endpoint through Volley and shows them in a
 * ListView, with native ad rows at fixed intervals; tapping a song opens an audio download dialog.
 * onCreateView resets the shared static lists and calls loadSongs. Its response handler fills
 * tabAdapterModels (shown rows), searchArray (search source) and catSongArray (category source)
 * with the same entries, plus empty placeholders for ad rows. The static filter methods rebuild
 * tabAdapterModels from those sources and refresh the one static adapter. Confirming a song stores
 * its data in other classes' static fields and then opens the image picker.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.songlist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.ActivityTransition;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenImagePicker;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.SelectAudioFragment;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.LyricTextViews;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.VolleyRequestManager;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;
import com.welvenia.lyricalvideomaker.particlevideoeffects.dialog.AudioDownloadDialog;
import com.welvenia.lyricalvideomaker.particlevideoeffects.dialog.LoadingDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LyricsTabFragment extends Fragment {
    /**
     * These are the only two values getItemViewType returns. They must stay within 0 to
     * getViewTypeCount() - 1 for ListView recycling to work.
     */
    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_ITEM = 0;
    /**
     * Rows currently shown by the adapter. Every filter clears and refills this list, so getView
     * and the click listener index into it by row position.
     */
    public static ArrayList<SongEntry> tabAdapterModels = new ArrayList<>();
    /**
     * Unfiltered source for the text search. Right after loading, it holds the same entries at the
     * same positions as the shown list, ad placeholders included.
     */
    public static ArrayList<SongEntry> searchArray = new ArrayList<>();
    /**
     * Full loaded list, placeholders included, kept as the source for filterByCategory. Each
     * successful response replaces it with a new list.
     */
    private static ArrayList<SongEntry> catSongArray = new ArrayList<SongEntry>();
    /**
     * Receives a copy of the loaded rows. In this file it is only cleared, added to and logged.
     */
    private static ArrayList<SongEntry> tempArray = new ArrayList<SongEntry>();
    ListView listView;
    /**
     * Non-cancelable progress dialog. It is shown at the start of loadSongs and dismissed by both
     * the success and error handlers, but only while it is added.
     */
    LoadingDialog loadingDialog;
    /**
     * Failed song requests that are issued again; after these the error is left as it is.
     */
    int retriesLeft = 3;
    /**
     * Static so the static filter methods can reach it. It is null until onCreateView runs, and
     * each new view replaces it.
     */
    private static SongAdapter adapter;

    /**
     * Rebuilds the shown rows from searchArray by song name. If this runs before onCreateView has
     * created the adapter, the exception is caught and only printed.
     */
    public static void applySearchFilter(String query) {
        try {
            adapter.filter(query);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * "0" means all categories: the whole catSongArray is copied, ad placeholders included. Any
     * other value keeps only entries whose categoryId equals it. Placeholders have an empty
     * categoryId, so for a non-empty value they drop out and no ad rows remain. Both lists get the
     * same result, so a later search works within the chosen category. The searchActive flag is
     * not changed here.
     */
    public static void filterByCategory(String category) {
        tabAdapterModels.clear();
        searchArray.clear();
        if (category.equals("0")) {
            tabAdapterModels.addAll(catSongArray);
            searchArray.addAll(catSongArray);
        } else {
            for (int i = 0; i < catSongArray.size(); i++) {
                if (catSongArray.get(i).categoryId.equals(category)) {
                    tabAdapterModels.add(catSongArray.get(i));
                    searchArray.add(catSongArray.get(i));
                }
            }
        }
        Log.d("CheckTabListSize", "tabAdepterModels : " + tabAdapterModels.size());
        Log.d("CheckTabListSize", "arr_search : " + searchArray.size());
        try {
            // Before onCreateView the adapter is null. The NullPointerException is caught, and the
            // lists stay filled.
            adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_lyrical, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // The lists are cleared and then replaced with new instances, so anything still holding
        // the old list objects sees them empty.
        tabAdapterModels.clear();
        searchArray.clear();
        tabAdapterModels = new ArrayList<>();
        searchArray = new ArrayList<>();
        tempArray.clear();
        tempArray = new ArrayList<>();
        // The adapter is created here but attached to the ListView only after the response is
        // parsed, so the list stays empty until songs arrive.
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        adapter = new SongAdapter(getContext());
        loadSongs();
        return rootView;
    }

    /**
     * Shows the loading dialog and queues one uncached POST request; the Volley listeners below
     * handle the answer asynchronously. The request is queued only when loadingDialog and
     * SelectAudioFragment.apiBaseUrl are both non-null. Any exception while building it is caught
     * and printed.
     */
    public void loadSongs() {
        // Only the shown list is replaced here; searchArray keeps what it held.
        tabAdapterModels = new ArrayList<>();
        try {
            if (loadingDialog != null) {
                loadingDialog.show(getActivity().getFragmentManager(), "");
                if (SelectAudioFragment.apiBaseUrl != null) {
                    // The endpoint is the base URL with the value from AppPrefs.getMp3Array()
                    // appended.
                    String url = SelectAudioFragment.apiBaseUrl + AppPrefs.getMp3Array();
                    Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Parsing goes on only when "video" exists and is not a JSON
                                // object. If it is also not an array, getJSONArray throws and the
                                // outer catch logs it, leaving the lists unchanged.
                                if (jsonObject.has("video") && jsonObject.optJSONObject("video") == null) {
                                    JSONArray entry = jsonObject.getJSONArray("video");
                                    // Each array element becomes one entry in both lists. The id
                                    // is the element's index, and the audio field is prefixed with
                                    // AppPrefs.getDataUrl().
                                    int i = 0;
                                    while (i < entry.length()) {
                                        try {
                                            tabAdapterModels.add(new SongEntry(i, entry.getJSONObject(i).getString("cat_id"),
                                                    entry.getJSONObject(i).getString("name"), entry.getJSONObject(i).getString("lyrics"),
                                                    AppPrefs.getDataUrl() + entry.getJSONObject(i).getString("audio"),
                                                    entry.getJSONObject(i).getInt("audio_size")));
                                            searchArray.add(new SongEntry(i, entry.getJSONObject(i).getString("cat_id"),
                                                    entry.getJSONObject(i).getString("name"), entry.getJSONObject(i).getString("lyrics"),
                                                    AppPrefs.getDataUrl() + entry.getJSONObject(i).getString("audio"),
                                                    entry.getJSONObject(i).getInt("audio_size")));
                                        } catch (Exception e) {
                                            // An element missing any of the five fields, or with a
                                            // non-integer audio_size, is skipped, so ids can have
                                            // gaps.
                                            e.printStackTrace();
                                        }
                                        i++;
                                    }
                                    catSongArray = new ArrayList<>();
                                    try {
                                        // Insert empty placeholder entries at the native ad rows
                                        int maxCount = tabAdapterModels.size();
                                        // A placeholder goes in at each index divisible by
                                        // adInterval, counting rows already inserted, so ads land
                                        // at rows 0, k, 2k and so on. For example, with 10 songs
                                        // and adInterval 5, totalSize is 12 and t runs from 0 to
                                        // 13. Placeholders are added at 0, 5 and 10, giving 13
                                        // rows, with songs at rows 1-4, 6-9 and 11-12.
                                        int totalSize = tabAdapterModels.size() + (maxCount / LyricTextViews.adInterval);
                                        int t = 0;
                                        while (t < totalSize + 2) {
                                            if (t % LyricTextViews.adInterval == 0) {
                                                tabAdapterModels.add(t, new SongEntry(0, "", "", "", "", 0));
                                                // Each placeholder goes into searchArray at the same
                                                // index, keeping it aligned with the shown rows.
                                                searchArray.add(t, new SongEntry(0, "", "", "", "", 0));
                                            }
                                            t++;
                                        }
                                        // catSongArray gets the final list with placeholders, so
                                        // filterByCategory("0") brings back the ad layout.
                                        catSongArray.addAll(tabAdapterModels);
                                        tempArray.addAll(tabAdapterModels);
                                        Log.d("CheckTabListSize", "tempArray : " + tempArray.size());
                                        Log.d("CheckTabListSize", "catSongArray : " + catSongArray.size());
                                        Log.d("CheckTabListSize", "arr_search : " + searchArray.size());
                                        // Because the adapter is attached only now, getView never
                                        // runs on a half-built list.
                                        LyricsTabFragment.this.listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } catch (Throwable throwable) {
                                        try {
                                            throwable.printStackTrace();
                                        } catch (Throwable t2) {
                                            t2.printStackTrace();
                                            Log.d("Volly", "" + t2);
                                        }
                                    }
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                Log.d("Volly", "" + throwable);
                            }
                            // The dialog is dismissed whatever the parse outcome. The isAdded
                            // check skips a dialog that is not showing.
                            try {
                                if (LyricsTabFragment.this.loadingDialog != null) {
                                    try {
                                        if (LyricsTabFragment.this.loadingDialog.isAdded()) {
                                            LyricsTabFragment.this.loadingDialog.dismiss();
                                        }
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            try {
                                // Logs through Volley, then dismisses the dialog the same way as
                                // the success path.
                                VolleyLog.d("Volly", "Error: " + error.getMessage());
                                if (LyricsTabFragment.this.loadingDialog != null) {
                                    try {
                                        if (LyricsTabFragment.this.loadingDialog.isAdded()) {
                                            LyricsTabFragment.this.loadingDialog.dismiss();
                                        }
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            // A failure issues the request again, at most retriesLeft times, as
                            // long as a network is reported. Each retry also shows the loading
                            // dialog again.
                            try {
                                // This is a post-decrement. Starting from 3, the check passes when
                                // the value is 3, 2 and 1, so at most three more requests are
                                // sent, and the fourth failure returns. The counter belongs to the
                                // fragment instance and is not reset by a success.
                                if (retriesLeft-- <= 0) {
                                    return;
                                }
                                if (isNetworkAvailable(LyricsTabFragment.this.getActivity())) {
                                    LyricsTabFragment.this.loadSongs();
                                } else {
                                    // Without a network no request is sent, but the counter has
                                    // already been decremented.
                                    Toast.makeText(LyricsTabFragment.this.getContext(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            // No extra headers are added.
                            return new HashMap<>();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            try {
                                // The request body carries a single form field, cat_id, with a
                                // fixed value.
                                params.put("cat_id", 29 + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return params;
                        }
                    };
                    // With caching off, each call, retries included, goes to the network rather
                    // than Volley's cache.
                    request.setShouldCache(false);
                    VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(request, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true unless the active network fails both checks: it is not connected-or-connecting,
     * and it is either not connected or not available. Only then does it fall back, either to an
     * HTTP probe with a three-second connect timeout or to a scan of all networks.
     */
    public Boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
        boolean available = true;
        if ((activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) && (activeNetworkInfo == null
                || !activeNetworkInfo.isConnected() || !conMgr.getActiveNetworkInfo().isAvailable())) {
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                try {
                    HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    // Any status other than 200, or any exception such as a timeout, counts as
                    // unavailable.
                    available = urlc.getResponseCode() == 200;
                } catch (Throwable e) {
                    e.printStackTrace();
                    available = false;
                }
            } else if (conMgr != null) {
                // Only a WIFI or MOBILE network that is both connected and available counts. The
                // first match returns true at once, and no match gives false.
                for (NetworkInfo networkInfo : conMgr.getAllNetworkInfo()) {
                    System.out.println("get network type :::" + networkInfo.getTypeName());
                    if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                            && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        return true;
                    }
                }
                available = false;
            } else {
                available = false;
            }
        }
        return available;
    }

    /**
     * Plain holder for one row. An ad-row placeholder has empty strings and a zero id and size.
     * The adapter and filters recognise placeholders by their empty name or empty categoryId.
     */
    static class SongEntry {
        int audioSize;
        int id;
        String name;
        String audioPath;
        String categoryId;
        String lyrics;

        /**
         * Arguments come in the order id, categoryId, name, lyrics, audioPath, audioSize, which
         * differs from the field order. loadSongs passes them in exactly this order.
         */
        SongEntry(int id, String categoryId, String name, String lyrics, String audioPath, int audioSize) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.lyrics = lyrics;
            this.audioPath = audioPath;
            this.audioSize = audioSize;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getAudioPath() {
            return audioPath;
        }

        int getAudioSize() {
            return audioSize;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setLyrics(String lyrics) {
            this.lyrics = lyrics;
        }

        public String getLyrics() {
            return lyrics;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setAudioSize(int audioSize) {
            this.audioSize = audioSize;
        }
    }

    /**
     * Works over the static tabAdapterModels list, so any code that changes that list must call
     * notifyDataSetChanged here for the ListView to match. Each row is either a native ad row or a
     * song row.
     */
    public class SongAdapter extends BaseAdapter {
        SparseBooleanArray checkedItems = new SparseBooleanArray();
        Context context;

        SongAdapter(Context context) {
            this.context = context;
        }

        /**
         * Matches by case-insensitive substring on the name, using the default locale; "LOVE"
         * becomes "love" and matches "True Love". An empty query restores all of searchArray,
         * placeholders included, and clears searchActive so ads return. Any other query sets
         * searchActive. An empty name cannot contain a non-empty query, so such a query shows
         * songs only.
         */
        void filter(String query) {
            String lowerQuery = query.toLowerCase(Locale.getDefault());
            tabAdapterModels.clear();
            if (lowerQuery.length() == 0) {
                LyricTextViews.searchActive = false;
                tabAdapterModels.addAll(searchArray);
            } else {
                Log.d("CheckTabListSize", "arr_search sear : " + searchArray.size());
                LyricTextViews.searchActive = true;
                for (SongEntry song : searchArray) {
                    if (song.name.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                        tabAdapterModels.add(song);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Two view types make ListView hand a recycled ad view only to another ad row, so the
         * holder cast in getView finds the fields it needs.
         */
        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            if (LyricTextViews.searchActive) {
                return VIEW_TYPE_ITEM;
            }
            // Only the placeholders inserted in loadSongs are ad rows, so a category's songs all
            // show. During a search every row is drawn as a song.
            if (position % LyricTextViews.adInterval == 0 && tabAdapterModels.get(position).name.isEmpty()) {
                return VIEW_TYPE_AD;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getCount() {
            return tabAdapterModels.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entry; callers read tabAdapterModels directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * An ad row requests an ad only when a new row view is inflated. A recycled ad row keeps
         * whatever ad its template already holds and only has its visibility set. Song rows get
         * their name, their thumbnail and a fresh click listener for the current position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View download1;
            int type = getItemViewType(position);
            if (type == VIEW_TYPE_AD) {
                // A new holder is made on every call, but it is only filled and stored when a view
                // is inflated. Recycled views use the holder from their tag.
                final ViewHolder holder = new ViewHolder();
                if (convertView == null) {
                    download1 = LayoutInflater.from(context).inflate(R.layout.native_small, parent, false);
                    holder.adTemplate = (TemplateView) download1.findViewById(R.id.template);
                    holder.loadingLayout = (RelativeLayout) download1.findViewById(R.id.rl_loading);
                    download1.setTag(holder);
                    // The ad unit id comes from AppPrefs.getNative(). The listener writes the ad
                    // into this row's template when it arrives, which may be after the row has
                    // been reused.
                    AdLoader.Builder builder = new AdLoader.Builder(context, "" + AppPrefs.getNative());
                    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            holder.adTemplate.setNativeAd(unifiedNativeAd);
                        }
                    });
                    builder.build().loadAd(new AdRequest.Builder().build());
                    // The ad at row 0 has its template hidden. On a fresh inflate its loading
                    // layout stays visible, while a recycled row at position 0 hides both.
                    if (position == 0) {
                        holder.adTemplate.setVisibility(View.GONE);
                    } else {
                        holder.adTemplate.setVisibility(View.VISIBLE);
                    }
                } else {
                    download1 = convertView;
                    ViewHolder recycledHolder = (ViewHolder) convertView.getTag();
                    // The template field is set when inflating found the template view in the ad
                    // layout.
                    if (recycledHolder.adTemplate != null) {
                        if (position == 0) {
                            recycledHolder.adTemplate.setVisibility(View.GONE);
                            recycledHolder.loadingLayout.setVisibility(View.GONE);
                        } else {
                            recycledHolder.adTemplate.setVisibility(View.VISIBLE);
                            recycledHolder.loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                ViewHolder viewHolder = null;
                View download = convertView;
                if (download == null) {
                    ViewHolder holder2 = new ViewHolder();
                    download = LayoutInflater.from(context).inflate(R.layout.adepter_lyrics_lyrical, parent, false);
                    holder2.lyricsName = (TextView) download.findViewById(R.id.tv_lyrics_name);
                    holder2.thumbnail = (ImageView) download.findViewById(R.id.imgVs);
                    viewHolder = holder2;
                    download.setTag(viewHolder);
                    Log.e("checkTExt", "Song Name" + tabAdapterModels.get(position).name);
                    Log.e("checkTExt", "Song Id" + tabAdapterModels.get(position).id);
                    viewHolder.lyricsName.setText(tabAdapterModels.get(position).name);
                    // Thumbnails cycle through four drawables by position: row 6 gives 6 % 4 = 2
                    // and shows vs3.
                    int count = position % 4;
                    if (count == 0) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs1);
                    } else if (count == 1) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs2);
                    } else if (count == 2) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs3);
                    } else if (count == 3) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs4);
                    } else if (count == 4) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs5);
                    }
                } else {
                    // Recycled song rows reuse their holder, and the name and thumbnail are set
                    // again because the view may have shown a different song.
                    ViewHolder holder3 = (ViewHolder) download.getTag();
                    Log.e("checkTExt", "Song Name" + tabAdapterModels.get(position).name);
                    Log.e("checkTExt", "Song Id" + tabAdapterModels.get(position).id);
                    holder3.lyricsName.setText(tabAdapterModels.get(position).name);
                    viewHolder = holder3;
                    int count2 = position % 4;
                    if (count2 == 0) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs1);
                    } else if (count2 == 1) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs2);
                    } else if (count2 == 2) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs3);
                    } else if (count2 == 3) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs4);
                    } else if (count2 == 4) {
                        viewHolder.thumbnail.setImageResource(R.drawable.vs5);
                    }
                }
                download1 = download;
                // The listener is replaced on every bind, so a reused view opens the song at its
                // current position.
                download1.setOnClickListener(new SongClickListener(position));
            }
            return download1;
        }

        /**
         * Keeps the row position from bind time and reads the entry from tabAdapterModels on
         * click, so it gets whatever sits at that position in the current list.
         */
        class SongClickListener implements View.OnClickListener {
            final int position;

            SongClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                try {
                    // The dialog gets the song's name, size and audio URL and reports the choice
                    // through ConfirmListener. Because it is non-cancelable, back presses and
                    // outside touches do not close it.
                    DialogFragment dialogFragment = new AudioDownloadDialog(tabAdapterModels.get(position).name, tabAdapterModels.get(position).getAudioSize(), tabAdapterModels.get(position).audioPath, new ConfirmListener());
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(LyricsTabFragment.this.getFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Receives the result of AudioDownloadDialog and moves on to the image picker.
             */
            class ConfirmListener implements AudioDownloadDialog.OnAudioSelectedListener {
                ConfirmListener() {
                }

                /**
                 * The static fields are set before the picker screen opens, which reads them from
                 * there. The mp3Path argument goes unused: selectedAudioPath gets the current file path.
                 */
                public void onAudioSelected(Dialog dialog, String audioPath, String mp3Path) {
                    SelectAudioFragment.pendingSubtitle = audioPath;
                    SelectAudioFragment.selectedAudioPath = StorageDirectories.currentFilePath;
                    LyricTextViews.lyricsText = null;
                    LyricTextViews.lyricsText = tabAdapterModels.get(position).lyrics;
                    SelectAudioFragment.selectedSongName = tabAdapterModels.get(position).name;
                    dialog.dismiss();
                    // AdHelper supplies the interstitial, and AdCloseListener handles navigation
                    // once the ad is closed.
                    InterstitialAd interstitialAd = AdHelper.getInterstitialAd(LyricsTabFragment.this.getActivity());
                    interstitialAd.setAdListener(new AdCloseListener(this));
                    if (interstitialAd != null) {
                        try {
                            // When this check passes, the interstitial is shown and navigation
                            // waits for AdCloseListener.onAdClosed(). Otherwise the picker opens right
                            // away.
                            if (interstitialAd.isLoaded()) {
                                try {
                                    interstitialAd.show();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // Reached when the ad has not loaded. ActivityTransition.animate runs
                            // after startActivity to apply the screen transition.
                            LyricsTabFragment.this.startActivity(new Intent(LyricsTabFragment.this.getActivity(), ScreenImagePicker.class));
                            ActivityTransition.animate(LyricsTabFragment.this.getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                /**
                 * Opens the picker once the interstitial is dismissed, then asks AdHelper to
                 * preload another so a later selection can show an ad again.
                 */
                class AdCloseListener extends AdListener {
                    final ConfirmListener confirmListener;

                    AdCloseListener(ConfirmListener confirmListener) {
                        this.confirmListener = confirmListener;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdClosed() {
                        LyricsTabFragment.this.startActivity(new Intent(LyricsTabFragment.this.getActivity(), ScreenImagePicker.class));
                        ActivityTransition.animate(LyricsTabFragment.this.getActivity());
                        AdHelper.preloadInterstitials(LyricsTabFragment.this.getActivity());
                    }

                    /**
                     * This and the callbacks below only pass through to AdListener and add no
                     * behavior.
                     */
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
                }
            }
        }

        /**
         * Shared holder for both row kinds: ad rows fill adTemplate and loadingLayout, song rows
         * fill lyricsName and thumbnail, and the other pair stays null.
         */
        private class ViewHolder {
            TemplateView adTemplate;
            RelativeLayout loadingLayout;
            TextView lyricsName;
            ImageView thumbnail;

            private ViewHolder() {
            }
        }
    }
}
