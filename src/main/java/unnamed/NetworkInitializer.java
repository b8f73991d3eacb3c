package unnamed;

import android.content.Context;

public class NetworkInitializer {

    // number of video views: the largest channel count a device may have
    public static int channelCount = 32;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
