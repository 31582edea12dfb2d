package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.TabView;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.SelectAudioFragment;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.LyricTextViews;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private final int adInterval = LyricTextViews.maxLines;
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @After
    public void tearDown() {
        LyricTextViews.maxLines = adInterval;
    }

    /** Launches the app, opens ScreenMain and waits until its list holds the server's songs. */
    static ScreenMain openSongList() {
        AppTestSupport.launch();
        SelectAudioFragment.apiBaseUrl = AppPrefs.getUrl();
        LyricTextViews.flagged = false;
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = main.findViewById(R.id.listview);
        AppTestSupport.waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        return main;
    }

    /** The list's rows: a song row's name, or "AD" for an ad row. */
    static List<String> rows(ScreenMain main) {
        ListView list = main.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_lyrics_name);
            rows.add(name == null ? "AD" : name.getText().toString());
        }
        return rows;
    }

    static List<String> songs(String category) {
        List<String> names = new ArrayList<>();
        String[] files = new File(AppTestSupport.CONTENT, category).list((d, n) -> n.endsWith(".mp3"));
        Arrays.sort(files);
        for (String f : files) {
            names.add(f.substring(0, f.length() - 4));
        }
        return names;
    }

    @Test
    public void showsCategoryTabsAndSongsWithAdRowsAndFiltersByTab() {
        // A short interval, so that the 6 songs take ad rows past the first one.
        LyricTextViews.maxLines = 3;
        ScreenMain main = openSongList();
        String[] categories = AppTestSupport.CONTENT.list((d, n) -> new File(d, n).isDirectory());
        Arrays.sort(categories);
        TabView tabs = main.findViewById(R.id.tabs);
        assertEquals(categories.length, tabs.getTabCount());
        List<String> all = new ArrayList<>();
        for (int i = 0; i < categories.length; i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.tabname);
            assertEquals(categories[i], name.getText().toString());
            all.addAll(songs(categories[i]));
        }
        List<String> expected = new ArrayList<>(all);
        for (int t = 0; t < expected.size() + 1; t += LyricTextViews.maxLines) {
            expected.add(t, "AD");
        }
        assertEquals(expected, rows(main));

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(songs(categories[1]), rows(main));
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, rows(main));
    }

    @Test
    public void searchFiltersByNameAndClosingRestoresTheInputRow() {
        ScreenMain main = openSongList();
        List<String> all = rows(main);
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(View.VISIBLE, ScreenMain.searchView.getVisibility());
        assertEquals(View.GONE, ScreenMain.searchInput.getVisibility());
        assertEquals(View.GONE, ScreenMain.searchButton.getVisibility());

        ScreenMain.searchView.setQuery("oonli", false);
        assertEquals(Arrays.asList("Moonlight"), rows(main));
        ScreenMain.searchView.setQuery("", false);
        assertEquals(all, rows(main));

        ScreenMain.searchView.findViewById(R.id.search_close_btn).performClick();
        assertEquals(View.GONE, ScreenMain.searchView.getVisibility());
        assertEquals(View.VISIBLE, ScreenMain.searchInput.getVisibility());
        assertEquals(View.VISIBLE, ScreenMain.searchButton.getVisibility());
    }
}
