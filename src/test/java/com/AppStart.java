/*
 * Runs the app from its launcher screen under Robolectric against a local account server and
 * device server. It then prints what appears: the visible texts, any open dialog and the next
 * screen started. main runs the single JUnit test through JUnitCore and exits with 0 on success or
 * 1 otherwise. The AppConfig hosts and ports are set before the activity is built.
 */
package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritevo.def.LoadingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.AccountServer;
import stub.DeviceServer;
import unnamed.AppConfig;

// The start: runs the app (com.AppApplication, launcher LoadingActivity) under Robolectric with the stand-in servers
// on loopback, and prints what the screen shows. mvn -q -B process-test-classes exec:java
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Port 0 is passed, so the real ports are read back afterwards through getHost, getPort
        // and getSearchPort.
        AccountServer accounts = new AccountServer(0);
        DeviceServer devices = DeviceServer.start(0).startSearch(0);
        devices.addDevice("GL12345678", "camera1", "admin", "admin", 4);
        AppConfig.userHost = accounts.getHost();
        AppConfig.serverHost = accounts.getHost();
        AppConfig.p2pHost = "127.0.0.1:" + devices.getPort();
        // Both search addresses point at loopback so that the LAN search can reach the local
        // device server.
        AppConfig.searchGroup = AppConfig.searchBroadcast = "127.0.0.1";
        AppConfig.searchPort = devices.getSearchPort();
        System.out.println("account/push server on " + accounts.getHost() + ", device on 127.0.0.1:" + devices.getPort());

        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances the main looper's clock by five seconds, running the tasks posted or delayed
        // within that time, results posted back from worker threads included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog can return a dialog that is already closed, so isShowing is checked
        // as well.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
            System.out.println("  " + shadowOf(dialog).getMessage());
            System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity gives null when nothing was started.
        System.out.println("next screen: " + (next == null ? "none" : next.getComponent().getClassName()));
        devices.stop();
        accounts.stop();
    }

    /**
     * Depth-first walk that prints the non-empty texts of visible views. A hidden group skips its
     * whole subtree. indent is passed down unchanged, so the output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
