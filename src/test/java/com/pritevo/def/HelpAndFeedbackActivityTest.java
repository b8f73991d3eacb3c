/*
 * Walks the help-and-feedback hub in one test on one activity instance, in order: the version
 * label, the help link, the update check, the feedback page with its back button, and the close
 * button.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritevo.topsview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackActivityTest {

    @Test
    public void hubShowsVersionOpensHelpAndFeedbackAndChecksForUpdates() {
        HelpAndFeedbackActivity a = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        assertEquals("TopsView 1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());

        a.findViewById(R.id.help_and_feedback_help).performClick();
        // getNextStartedActivity consumes the queued intent, so each later check sees only the
        // intent started by the next click.
        assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.help_and_feedback_version_layout).performClick();
        // The update check's toast is posted to the main looper, so the looper is idled before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.help_and_feedback_feedback).performClick();
        // The feedback screen is built from the intent the hub started, so it receives whatever
        // extras the hub passed.
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        WebView web = (WebView) f.findViewById(R.id.feedback_activity_webview);
        assertEquals("https://feedback.example/send.php?N=APlayer&V=1.0.1", shadowOf(web).getLastLoadedUrl());
        f.findViewById(R.id.feedback_activity_back).performClick();
        assertTrue(f.isFinishing());

        // Close finishes the hub itself.
        a.findViewById(R.id.help_and_feedback_close).performClick();
        assertTrue(a.isFinishing());
    }
}
