package unnamed;

import android.app.Activity;

import com.pritevo.def.MainActivity;
import com.pritevo.def.MessageActivity;

import java.util.ArrayList;

public class AppExitHelper {

    // the main screen is leaving: drop app-wide state (the process stays)
    public static void exit(Activity activity) {
        if (AppConfig.multicastLock != null && AppConfig.multicastLock.isHeld()) {
            AppConfig.multicastLock.release();
        }
        AppStatusHelper.setStatus(null, 0);
        AppStatusHelper.setShuttingDown(true);
        AppStatusHelper.setExitCallback(null);
    }

    // finishes the screens opened above the main screen (an alarm opens the main screen next)
    public static void finishAll() {
        for (Activity a : new ArrayList<Activity>(AppStatusHelper.activities)) {
            if (!(a instanceof MainActivity) && !(a instanceof MessageActivity) && !a.isFinishing()) {
                a.finish();
            }
        }
    }
}
