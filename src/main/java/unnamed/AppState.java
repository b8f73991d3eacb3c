package unnamed;

// AppState.multicastLock is AppConfig.multicastLock (inherited static field); excludedPaths is the same array as recordingPaths
public class AppState extends AppConfig {

    public static String[] excludedPaths = recordingPaths;

    public static void prepareSearch() {
        if (multicastLock != null && !multicastLock.isHeld()) {
            multicastLock.acquire();
        }
    }
}
