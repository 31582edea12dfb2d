/*
 * Test helpers: a JUnit rule that serves the stubs/content folder from a ContentServer on port
 * 8765 for each test, a loop that drives Robolectric's main looper until a condition holds, and a
 * launch that runs the splash screen until it finishes. launch relies on waitFor and on the server
 * being up first.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenSplash;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Starts the stubs/ content server on the settings URL's port and drives the main looper. */
public final class AppTestSupport {
    /**
     * Relative, so it resolves against the directory the tests run in.
     */
    public static final File CONTENT = new File("stubs/content");

    private AppTestSupport() {
    }

    public static ContentServer startServer() throws IOException {
        return ContentServer.start(8765, CONTENT);
    }

    /** A rule that runs the content server around each test. */
    public static final class Server extends ExternalResource {
        public ContentServer server;

        @Override
        protected void before() throws IOException {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Runs the main looper (Volley, FFmpeg and ad callbacks post to it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Each pass runs the queued main-looper tasks, then sleeps 10 ms so work on other threads
        // can post its results. Past the deadline the assertion fails with "timed out", and an
        // interrupt becomes an AssertionError.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the launcher until it has stored the server's settings and opened the next screen. */
    public static ScreenSplash launch() {
        ActivityController<ScreenSplash> splash = Robolectric.buildActivity(ScreenSplash.class).setup();
        // The splash finishes only after storing the settings, so isFinishing is the sign to stop,
        // with 10 seconds as the limit.
        waitFor(() -> splash.get().isFinishing(), 10000);
        return splash.get();
    }
}
