package unnamed;

import android.net.wifi.WifiManager;

import com.gooclinet.adapter.RecordFile;

public class AppConfig {

    // account server and push server: host:port without scheme (loopback by default)
    public static String userHost = "127.0.0.1:18080";
    public static String serverHost = "127.0.0.1:18080";
    public static String proxyHost = null;
    public static String appPrefix = "topsview";
    public static String brandName = "pritevo";

    public static boolean signedIn = false;
    public static boolean reportedIn = false;
    public static boolean loggedIn = true;
    public static boolean skipCrashHandler = false;

    // trial check: in force, the last valid day is already past
    public static boolean autoConnect = true;
    public static int[] versionDate = {2016, 12, 31};

    public static boolean streamSwitchEnabled = true;
    public static boolean ipEntryEnabled = true;
    public static boolean prefillDemoDevice = false;

    // "comefrom" codes
    public static int sendTimeout = 2;
    public static int pollInterval = 4;
    public static int maxSessions = 6;
    public static int retryCount = 7;
    public static int maxRecordCount = 100;

    public static String[] deviceIds = new String[4];
    public static String[] recordingPaths = {"", "", "", "", "", "", "", "", ""};
    public static WifiManager.MulticastLock multicastLock = null;
    public static RecordFile recordFile = null;

    // LAN search targets (DeviceSearcher) and the P2P rendezvous "host:port" of EyeSocket's UID mode
    public static String searchGroup = "235.10.10.10";
    public static String searchBroadcast = "255.255.255.255";
    public static int searchPort = 1500;
    public static String p2pHost = "127.0.0.1:6500";
}
