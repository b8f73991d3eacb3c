/*
 * One Robolectric test checks that an exception escaping a plain worker thread leads to a crash
 * report. With external storage mounted, exactly one file must appear in its "crash" folder, named
 * by the timestamp pattern and holding the message and versionName=1.0, and the message must be
 * logged under the tag CrashHandler.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionWritesAndLogsAReport() throws Exception {
        // Marks external storage as mounted so a report can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread t = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom in worker");
            }
        });
        t.start();
        // The join is bounded at 20 seconds so a stuck thread cannot hang the test.
        t.join(20000);

        File[] reports = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
        assertEquals(1, reports.length);
        // The name must be "crash-", a four-digit group, five dash-prefixed two-digit groups, a
        // dash, one or more digits and ".log".
        assertTrue(reports[0].getName().matches("crash-\\d{4}(-\\d\\d){5}-\\d+\\.log"));
        String text = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(text.contains("boom in worker") && text.contains("versionName=1.0"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashHandler")) {
            // Any log entry under the tag that holds the message is enough.
            logged |= item.msg.contains("boom in worker");
        }
        assertTrue(logged);
    }
}
