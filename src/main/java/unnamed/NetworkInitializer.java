package unnamed;

import android.content.Context;

public class NetworkInitializer {

    // number of video views: the largest channel count a device may have
    public static int channelCount = 32;

    // the transport needs no set-up of its own (com.udt.sudt.startupAll does the P2P part)
    public static void init(Context context) {
    }
}
