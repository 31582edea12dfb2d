/*
 * Drives the feedback screen against the rule's server. An empty submit must be refused with a
 * toast, and a typed text must reach the server's feedback file. Once the server is stopped, a
 * further submit must report failure. All three clicks share one activity, so the stored text is
 * checked before the server goes down.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenFeedback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void emptyTextIsRefusedAndATextReachesTheServer() throws Exception {
        AppTestSupport.launch();
        ScreenFeedback feedback = Robolectric.buildActivity(ScreenFeedback.class).setup().get();

        feedback.findViewById(R.id.btnFeed).performClick();
        assertEquals("Please give your feedback", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edtFeedback)).setText("Nice songs & more");
        feedback.findViewById(R.id.btnFeed).performClick();
        // The click does not wait for the reply, so the test waits, with a 10000 ms limit, for the
        // thanks toast before reading the file.
        AppTestSupport.waitFor(() -> "Thanks for your response".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The ampersand must arrive unchanged, and the file must hold exactly one newline-ended
        // line.
        assertEquals("Nice songs & more\n", new String(Files.readAllBytes(server.server.feedbackFile.toPath()), StandardCharsets.UTF_8));

        server.server.stop();
        // The field still holds the earlier text, so this click is not refused as empty; it fails
        // only because the server is gone.
        feedback.findViewById(R.id.btnFeed).performClick();
        AppTestSupport.waitFor(() -> "Feedback not sent, please try again".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
