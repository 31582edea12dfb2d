package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.TabView;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.SelectAudioFragment;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.LyricTextViews;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenMain;
import com.welvenia.lyricalvideomaker.particlevideoeffects.songlist.LyricsTabFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private final int adInterval = LyricTextViews.adInterval;
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @After
    public void tearDown() {
        LyricTextViews.adInterval = adInterval;
    }

    /** Launches the app, opens ScreenMain and waits until its list holds the server's songs. */
    static ScreenMain openSongList() {
        AppTestSupport.launch();
        SelectAudioFragment.apiBaseUrl = AppPrefs.getUrl();
        LyricTextViews.searchActive = false;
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
        LyricTextViews.adInterval = 3;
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
        for (int t = 0; t < expected.size() + 1; t += LyricTextViews.adInterval) {
            expected.add(t, "AD");
        }
        assertEquals(expected, rows(main));

        // The hidden pager holds a page per tab and follows it.
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(categories.length, pager.getAdapter().getCount());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(categories[1], ((TextView) main.findViewById(R.id.tv_category)).getText().toString());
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

    @Test
    public void failedLoadsAreRetriedThreeTimesAndALateAnswerAfterLeavingIsDropped() throws Exception {
        AppTestSupport.launch();
        // Answers every request with a server error, counting categories (GET) and songs (POST);
        // once late is set, it holds its answer until the user has left.
        Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();
        AtomicBoolean late = new AtomicBoolean();
        CountDownLatch left = new CountDownLatch(1);
        HttpServer backEnd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backEnd.createContext("/", ex -> {
            if (late.get()) {
                try {
                    left.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
                ex.close();
                return;
            }
            calls.computeIfAbsent(ex.getRequestMethod(), m -> new AtomicInteger()).incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        backEnd.start();
        try {
            SelectAudioFragment.apiBaseUrl = "http://127.0.0.1:" + backEnd.getAddress().getPort() + "/";
            Robolectric.buildActivity(ScreenMain.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LyricsTabFragment()).commitNow();
            AppTestSupport.waitFor(() -> count(calls, "GET") >= 4 && count(calls, "POST") >= 4, 10000);
            long end = System.currentTimeMillis() + 1000;
            AppTestSupport.waitFor(() -> System.currentTimeMillis() > end, 2000);
            assertEquals(4, count(calls, "GET"));
            assertEquals(4, count(calls, "POST"));

            // The categories arrive after the user has left the song list.
            late.set(true);
            ActivityController<ScreenMain> main = Robolectric.buildActivity(ScreenMain.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            TextView label = main.get().findViewById(R.id.tv_category);
            main.pause().stop().destroy();
            left.countDown();
            AppTestSupport.waitFor(() -> label.getText().length() > 0, 10000);
        } finally {
            backEnd.stop(0);
        }
    }

    private static int count(Map<String, AtomicInteger> calls, String method) {
        return calls.getOrDefault(method, new AtomicInteger()).get();
    }
}
