/*
 * Offers a shared tap filter that compares each call with the previous call for the same view, and
 * a network check that needs init to have stored the application context first.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;

public class ClickFilter {

    private static Context appContext;
    private static View lastView;
    private static long lastTime;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    // true when the previous call for the same view (null counts as one view) was less than intervalMs ago
    public static synchronized boolean isFastClick(View view, long intervalMs) {
        long now = SystemClock.uptimeMillis();
        // A first call, with lastTime still 0, is never fast. Example: taps on one view at 1000
        // and 1300 ms with a 500 ms interval give 300 < 500, so the second tap is fast; a tap on
        // another view in between resets the comparison.
        boolean fast = lastTime != 0 && view == lastView && now - lastTime < intervalMs;
        // Updated on every call, fast or not, so in a run of quick taps each one is compared with
        // the tap just before it.
        lastView = view;
        lastTime = now;
        return fast;
    }

    public static boolean isSecondPress(View view, long intervalMs) {
        return isFastClick(view, intervalMs);
    }

    public static boolean isAllowed(View view, long intervalMs) {
        return isFastClick(view, intervalMs);
    }

    // 1 = Wi-Fi, 2 = mobile, -1 = not connected
    public static int getNetworkType() {
        // Before init has run, -1 is returned as if there were no connection.
        if (appContext == null) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so with both networks connected the result is 1.
        if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            return 1;
        } else if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
            return 2;
        }
        return -1;
    }

    public static int getNetworkState() {
        return getNetworkType();
    }
}
