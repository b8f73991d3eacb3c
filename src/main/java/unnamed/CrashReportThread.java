/*
 * Background thread that shows a short toast with the app name. It prepares its own Looper because
 * a Toast needs one off the UI thread, and quit() ends that loop.
 */
package unnamed;

import android.os.Looper;
import android.widget.Toast;

class CrashReportThread extends Thread {
    final CrashHandler host;
    private Looper looper;

    CrashReportThread(CrashHandler crashHandler) {
        this.host = crashHandler;
    }

    public void quit() {
        // The looper is null until run() has prepared it, so calling quit() before that does
        // nothing.
        if (this.looper != null) {
            this.looper.quit();
        }
    }

    public void run() {
        Thread.currentThread().setName("Crash Report");
        Looper.prepare();
        this.looper = Looper.myLooper();
        Toast.makeText(this.host.context, this.host.context.getResources().getString(UmengResourceIds.app_name), Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
