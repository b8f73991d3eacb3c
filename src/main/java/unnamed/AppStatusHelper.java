/*
 * Keeps app-wide status in static fields: a status number, a shutting-down flag, an exit callback,
 * LAN search fields and a list of the activities currently alive. init resets all of these except
 * the search fields. It also registers lifecycle callbacks that add each activity when it is
 * created and remove it when it is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppStatusHelper {

    public static boolean isWlanSearching = false;
    public static int searchCount = 0;
    public static String[] foundUids = null;

    // 0 = not entered, 1 = main screen entered, 2 = device list refreshed
    private static int status = 0;
    private static boolean shuttingDown = false;
    private static ExitCallback exitCallback;
    /**
     * Package-visible so other helpers in this package can walk the live activities; the list
     * holds them in creation order.
     */
    static final List<Activity> activities = new ArrayList<Activity>();

    public static void init(Application app) {
        status = 0;
        shuttingDown = false;
        exitCallback = null;
        // Clearing first drops any activities tracked before this init.
        activities.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    public static void setStatus(Context context, int newStatus) {
        status = newStatus;
        // Every status change also clears the shutting-down flag, so setShuttingDown(true) only
        // sticks if it comes after setStatus.
        shuttingDown = false;
    }

    public static void updateStatus(Context context, int newStatus) {
        setStatus(context, newStatus);
    }

    public static void setShuttingDown(boolean value) {
        shuttingDown = value;
    }

    public static void setExitCallback(ExitCallback callback) {
        exitCallback = callback;
    }
}
