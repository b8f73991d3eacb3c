/*
 * Writes the given text to the Android log at error level under the "CrashHandler" tag.
 */
package unnamed;

import android.util.Log;

public class CrashLogger {

    public static void log(String text) {
        Log.e("CrashHandler", text);
    }
}
