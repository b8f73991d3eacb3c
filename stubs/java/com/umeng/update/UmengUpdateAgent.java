// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): there is no update service, so every
// check answers "no update" (UpdateStatus.No) to the listener on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    // the stand-in never pops anything up by itself
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(Context context) {
        final UmengUpdateListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (target != null) {
                    target.onUpdateReturned(UpdateStatus.No, null);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle(response == null || response.version == null ? "Update" : response.version)
                .setMessage(response == null || response.updateLog == null ? "" : response.updateLog)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
