package unnamed;

import android.content.Context;

public class CrashReporterInitializer {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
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
