/*
 * Shows a row of song-category tabs above a song list and ties the host screen's search box to
 * that list. On the first resume of the "call" page, a delayed task runs loadVideoList, which
 * fetches category JSON through Volley, rebuilds the static categoryList, replaces the song list
 * fragment, then builds the pager, tab views and heading from that list. Tab selection sends a
 * category filter to LyricsTabFragment, search text changes send the query, and page changes
 * update the indicator color and heading. categoryList, the search field and the selection flags
 * are static, so they are visible to other classes and outlive a single fragment instance. A
 * failed category request is issued again while retriesLeft and the network check allow.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.TabView;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.VolleyRequestManager;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenMain;
import com.welvenia.lyricalvideomaker.particlevideoeffects.dialog.LoadingDialog;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.ThemeOption;
import com.welvenia.lyricalvideomaker.particlevideoeffects.songlist.LyricsTabFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectAudioFragment extends Fragment {

    /**
     * Assigned only inside the delayed task scheduled by onResume, so it stays null until that
     * task has run.
     */
    public static EditText searchEditText;
    public static Boolean isSearchOpen = false;
    /**
     * Index i here is the same category as tab i and pager page i. Each entry's id drives tab
     * filtering, its label the tab text and heading, and its path the suffix of the icon URL.
     */
    public static ArrayList<ThemeOption> categoryList = new ArrayList<>();
    public static String selectedAudioPath;
    public static String pendingSubtitle;
    public static String selectedSongName = "";
    /**
     * Read once when the class is initialised, so a later change to the stored URL is not seen
     * unless this field is reassigned.
     */
    public static String apiBaseUrl = AppPrefs.getUrl();
    /**
     * Appended to the Volley tag "sLanguageSelectionID" when the category request is queued.
     */
    public static int requestId = 2;
    LoadingDialog loadingDialog;
    TabPagerAdapter pagerAdapter;
    TextView categoryNameView;
    ArrayList<LyricsTabFragment> songFragmentList = new ArrayList<>();
    boolean isFirstLoad = true;
    private View rootView;
    private TabView tabView;
    private ViewPager viewPager;
    /**
     * Both values are set together in onCreateView from the screen size, to 80, 55 or 40.
     */
    int tabHeightDp = 45,tabHeightPx = 45;
    ArrayList<Integer> tabIndices = new ArrayList<>();
    /**
     * Written by both the tab listener and the page listener; the search listener compares it with
     * the size of categoryList.
     */
    int selectedTabPosition = 0;
    /**
     * Failed category requests that are issued again; after these the error is left as it is.
     */
    int retriesLeft = 3;

    public static SelectAudioFragment newInstance() {
        return new SelectAudioFragment();
    }

    /**
     * Inflates one tab view per category, sets its label and loads its icon with Glide from the
     * data URL plus the category path, then places it on tab i. The tabs must already exist from
     * setupWithViewPager; if tab i is missing, the exception is printed and the loop moves on to
     * the next category.
     */
    private void populateTabs() {
        for (int i = 0; i < categoryList.size(); i++) {
            try {
                LinearLayout tabWrapper = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.nav_tab_lyrical, null);
                ImageView logoImage = tabWrapper.findViewById(R.id.imgicon);
                TextView titleLabel = tabWrapper.findViewById(R.id.tabname);

                titleLabel.setText(categoryList.get(i).getLabel());
                com.bumptech.glide.Glide.with(getActivity()).load(AppPrefs.getDataUrl() + categoryList.get(i).getPath()).into(logoImage);

                tabView.getTabAt(i).setCustomView(tabWrapper);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * When the search view is showing, the first back press only collapses it and a later press
     * reaches the activity.
     */
    public void handleBackPress() {
        if (ScreenMain.searchView != null && ScreenMain.searchView.getVisibility() == View.VISIBLE) {
            try {
                toggleSearchVisibility(false);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A null pageTag throws here and the catch below absorbs it, so nothing is scheduled
            // in that case.
            if (ScreenMain.pageTag.equals("call") && isFirstLoad) {
                // The task runs 500 ms later on the Handler of the thread that called onResume.
                // The category load and the search wiring both happen inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideoList(rootView);
                        // Initialize searchEditText inside handler
                        searchEditText = (EditText) ScreenMain.searchView.findViewById(R.id.search_src_text);
                        searchEditText.setTextColor(Color.WHITE);
                        searchEditText.setHint("search song ");
                        searchEditText.setHintTextColor(-2130707739);

                        try {
                            ScreenMain.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextChange(String query) {
                                    try {
                                        Log.d("CheckTabListSize", "" + categoryList.size());
                                        // The query is passed on only once categories have loaded:
                                        // with an empty list and position 0, 0 > 0 is false, so
                                        // typing before the response has no effect.
                                        if (categoryList.size() > selectedTabPosition) {
                                            try {
                                                LyricsTabFragment.applySearchFilter(query);
                                            } catch (Throwable t) {
                                                t.printStackTrace();
                                            }
                                        }
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                    // Returning false leaves the SearchView's own handling of the
                                    // text change in place.
                                    return false;
                                }
                                @Override
                                public boolean onQueryTextSubmit(String newText) {
                                    return false;
                                }
                            });

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        try {
                            ScreenMain.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                                @Override
                                public boolean onClose() {
                                    toggleSearchVisibility(false);
                                    // Returning true tells SearchView not to run its default close
                                    // behaviour; toggleSearchVisibility does the hiding instead.
                                    return true;
                                }
                            });
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }, 500);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the focused view's window token, or falls back to a new View when nothing has focus, so
     * the call always has a view to read a token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (v == null) {
            v = new View(activity);
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void loadVideoList(final View view) {
        // This is cleared first so that onResume schedules the delayed load only once.
        isFirstLoad = false;
        // The pager and tab strip are looked up again from the given root on every call, so a
        // retry binds to the same views.
        viewPager = null;
        tabView = null;
        viewPager = view.findViewById(R.id.viewPager);
        tabView = view.findViewById(R.id.tabs);
        // Clearing first also empties the old list object for any code that still holds a
        // reference to it.
        categoryList.clear();
        categoryList = new ArrayList<>();
        tabIndices = new ArrayList<>();
        // The isAdded check keeps a retry from showing the same dialog a second time while it is
        // still up.
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getActivity().getFragmentManager(), "");
        }

        // The request URL is apiBaseUrl followed by the MP3 category path from AppPrefs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, this.apiBaseUrl + AppPrefs.getMp3Cat(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Only an array under "video" is used: optJSONObject returns null for an
                    // array, and a string or number makes getJSONArray throw into the catch below.
                    // Example: {"video":[{"id":3,"name":"Love","icon":"a.png"}]} yields one
                    // ThemeOption with id 3, label "Love", path "a.png" and the app color. A
                    // missing key throws mid-loop and keeps the entries added before it.
                    if (jsonObject.has("video") && jsonObject.optJSONObject("video") == null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("video");
                        categoryList.clear();
                        categoryList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Both branches build the same entry, since index 0 and i coincide at
                            // this point.
                            if (i == 0) {
                                categoryList.add(new ThemeOption(jsonArray.getJSONObject(0).getInt("id"), jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("icon"), getActivity().getResources().getColor(R.color.app_color)));
                            } else {
                                categoryList.add(new ThemeOption(jsonArray.getJSONObject(i).getInt("id"), jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("icon"), getActivity().getResources().getColor(R.color.app_color)));

                            }
                        }
                        Log.d("ArrrSize", "" + categoryList.size());
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    Log.d("Volly", "" + th);
                }
                // The song list fragment is replaced on every response, including one that failed
                // to parse. An IllegalStateException from the transaction, or the missing activity
                // of a fragment the user has already left, is logged and the rest of the setup
                // still runs.
                try {
                    LyricsTabFragment lyricalFragment = new LyricsTabFragment();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameContainerSong, lyricalFragment).commitAllowingStateLoss();
                } catch (IllegalStateException | NullPointerException e) {
                    Log.i("LLLLLLL", "IllegalStateException on exit");
                }

                // Built from whatever categoryList holds now, so a response that failed to parse
                // gives a pager with no pages.
                setupViewPager(viewPager);
                // Creates one tab per page, titled by getPageTitle, which populateTabs then
                // decorates.
                tabView.setupWithViewPager(viewPager);
                tabView.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
                        selectedTabPosition = tab.getPosition();

                        // Tab 0 always filters with "0", while other tabs pass their category's
                        // getId() value. This relies on tab i, pager page i and categoryList
                        // index i naming the same category, which holds because setupViewPager and
                        // populateTabs both walk categoryList in order.
                        if (tab.getPosition() == 0) {
                            LyricsTabFragment.filterByCategory("0");
                        } else {
                            LyricsTabFragment.filterByCategory(String.valueOf(categoryList.get(tab.getPosition()).getId()));
                        }
                    }

                    @Override
                    public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {

                    }
                });



                // Must follow setupWithViewPager, because it replaces the views of tabs created
                // there.
                populateTabs();
                // The heading and indicator start on the first category; with no categories the
                // heading shows "Empty Data !" instead.
                if (categoryList.size() != 0) {
                    categoryNameView.setText(categoryList.get(0).getLabel());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tabView.setSelectedTabIndicatorColor(categoryList.get(0).getColor());
                    }
                } else {
                    categoryNameView.setText("Empty Data !");
                }

                try {
                    if (loadingDialog.isAdded()) {
                        if (loadingDialog.isAdded()) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                try {
                    if (loadingDialog.isAdded()) {
                        loadingDialog.dismiss();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                try {
                    // The post-decrement tests the old value: starting at 3, retries run at 3, 2
                    // and 1, so at most three retries follow the first failure. The network check
                    // runs only while the counter is still positive, and a null activity after the
                    // user leaves throws into the catch.
                    if (retriesLeft-- > 0 && isNetworkAvailable(getActivity()).booleanValue()) {
                        loadVideoList(view);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> hashMap = new HashMap<>();

                return hashMap;
            }

            @Override
            protected Map<String, String> getParams() {
                return new HashMap();
            }
        };
        // Caching is off, so every load asks the server instead of reusing a stored response.
        stringRequest.setShouldCache(false);
        VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(stringRequest, "sLanguageSelectionID" + requestId);
        // This keeps the indicator color and category label in step with the page.
        // categoryList.get(position) throws if the list no longer has that index, and the outer
        // catch swallows the exception. A retry replaces the listener of the failed call.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {

                    // Keeps the search filter's position check in step with swiping, not only with
                    // tab taps.
                    selectedTabPosition = position;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            tabView.setSelectedTabIndicatorColor(categoryList.get(position).getColor());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    categoryNameView.setText(categoryList.get(position).getLabel());

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }


        });

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached here, since the fragment manager attaches the returned view.
        rootView = layoutInflater.inflate(R.layout.activity_selectaudio_lyrical, viewGroup, false);

        // Directories are created only when the network check passes; otherwise only a toast is
        // shown, and the category load still happens later from onResume.
        if (isNetworkAvailable(getContext()).booleanValue()) {
            StorageDirectories.createDirectories();
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection ...", Toast.LENGTH_SHORT).show();
        }
        categoryNameView = (TextView) rootView.findViewById(R.id.tv_category);
        // loadVideoList dismisses and shows this dialog, so onCreateView must have run before it.
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);

        songFragmentList.clear();
        songFragmentList = new ArrayList();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // Sizes are in pixels: a 1080×2340 screen gives 80, 720×1280 gives 55, and 480×800 gives
        // 40.
        if (height > 1800 && width > 1000) {
            tabHeightDp =  tabHeightPx = 80;
        } else if (height > 1200 && width > 700) {
            tabHeightDp =  tabHeightPx = 55;
        } else {
            tabHeightDp = tabHeightPx = 40;
        }

        return rootView;
    }

    // Checks the active network first, then probes a host or scans all networks
    public Boolean isNetworkAvailable(Context context) {
        boolean connected = true;
        boolean check = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network that is connected or connecting counts as available straight away.
        if ((networkInfo != null && networkInfo.isConnectedOrConnecting()) || (networkInfo != null && networkInfo.isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable())) {
            connected = true;
        } else if (networkInfo == null || !networkInfo.isConnected()) {
            if (connectivityManager != null) {
                // Looks for any WIFI or MOBILE network that is both connected and available; check
                // stays true when none is found, which makes the result false.
                NetworkInfo[] netInfoArr = connectivityManager.getAllNetworkInfo();
                for (NetworkInfo netInf : netInfoArr) {
                    System.out.println("get network type :::" + netInf.getTypeName());
                    if ((netInf.getTypeName().equalsIgnoreCase("WIFI") || netInf.getTypeName().equalsIgnoreCase("MOBILE")) && netInf.isConnected() && netInf.isAvailable()) {
                        connected = true;
                        check = false;
                        break;
                    }
                }
                if (check) {
                    connected = false;
                }
            } else {
                connected = false;
            }
        } else {
            // Counts as connected only when the HTTP request returns status 200 within the
            // 3-second connect timeout; any exception gives false.
            try {
                HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                if (urlc.getResponseCode() != 200) {
                    check = false;
                }
                connected = check;
            } catch (Throwable th) {
                th.printStackTrace();
                connected = false;
            }
        }
        return connected;
    }

    /**
     * Each call builds a new adapter with one empty page per category, titled by its label; the
     * pages only feed the tab strip. The page count therefore equals categoryList.size() at the
     * time of the call.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {


            songFragmentList = new ArrayList<>();
            // The adapter is created fresh on each call with the activity's support fragment
            // manager.
            pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
            for (int i = 0; i < categoryList.size(); i++) {
                try {
                    // Plain empty fragments act as the pages; only the label passed with each one
                    // is shown, as the tab title.
                    pagerAdapter.addFragment(new Fragment(), categoryList.get(i).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            viewPager.setAdapter(pagerAdapter);


        } catch (Throwable ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Passing true shows and expands the search view and hides the input and button; false hides
     * and collapses it and shows them again. The icon stays visible in both cases. A null argument
     * throws on unboxing and is caught by the outer catch.
     */
    public static void toggleSearchVisibility(Boolean show) {
        try {
            if (show) {
                try {
                    ScreenMain.searchIcon.setVisibility(View.VISIBLE);
                    ScreenMain.searchInput.setVisibility(View.GONE);
                    ScreenMain.searchButton.setVisibility(View.GONE);
                    ScreenMain.searchView.setVisibility(View.VISIBLE);
                   ScreenMain.searchView.onActionViewExpanded();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                try {
                   ScreenMain.searchView.setVisibility(View.GONE);
                   ScreenMain.searchView.onActionViewCollapsed();
                    ScreenMain.searchInput.setVisibility(View.VISIBLE);
                    ScreenMain.searchButton.setVisibility(View.VISIBLE);
                    ScreenMain.searchIcon.setVisibility(View.VISIBLE);

                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Throwable e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Holds two parallel lists, so page i's fragment and title sit at the same index.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pageFragments = new ArrayList();
        private final List<String> pageTitles = new ArrayList();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return pageFragments.get(i);
        }

        /**
         * Appends to both lists together, which keeps them the same length and keeps
         * getPageTitle(i) within range for every page that getCount reports.
         */
        public void addFragment(Fragment fragment, String title) {
            pageFragments.add(fragment);
            pageTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }


}
