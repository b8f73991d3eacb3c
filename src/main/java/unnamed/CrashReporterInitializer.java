package unnamed;

import android.content.Context;

public class CrashReporterInitializer {

    // the crash handler itself is installed by AppApplication; nothing else to set up
    public static void init(Context context) {
    }

    // the post-login hook: nothing to set up for the crash reports
    public static void init() {
    }

    public static void initialize() {
        init();
    }

    // the media path field of the "open alarm" push record
    public static String getMediaPath(Context context) {
        return "0";
    }
}
