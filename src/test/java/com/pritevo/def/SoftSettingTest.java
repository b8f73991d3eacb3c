/*
 * A single end-to-end Robolectric test of logging out from the settings screen, reached from
 * MainActivity, against an AccountServer stub. It seeds the shared preferences as a remembered
 * account, starts PushService, registers the account on the stub with a token built from
 * AppConfig.appPrefix, "/" and the stored push token, and marks AppConfig.signedIn. It then checks
 * that a result from an edited device leaves the main screen open, that logout clears the stored
 * account, the signed-in flag, the push service and the server token, and that relaying
 * SoftSetting's result finishes MainActivity and starts LoginActivity. tearDown resets the static
 * signedIn flag and stops the stub.
 */
package com.pritevo.def;

import static com.pritevo.def.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pritevo.topsview.R;
import com.testService.PushService;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AccountServer;
import unnamed.AppConfig;
import unnamed.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class SoftSettingTest {
    AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        AppConfig.userHost = server.getHost();
    }

    @After
    public void tearDown() {
        server.stop();
        // signedIn is static, so it is reset here for tests that run later in the same process.
        AppConfig.signedIn = false;
    }

    @Test
    public void logoutFromTheMainScreenReturnsToALoginThatWaits() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        // commit writes synchronously, so the values are stored before PushService.start and the
        // activities run.
        prefs.edit().putBoolean(PrefKeys.REMEMBER, true).putString(PrefKeys.ACCOUNT, "ann@example.com")
                .putString(PrefKeys.PASSWORD, "secret1").putString(PrefKeys.LAST_ACCOUNT, "ann@example.com").commit();
        PushService.start(app);
        // Built from AppConfig.appPrefix, "/" and the push token in the preferences, with an empty
        // default if none was stored; the stub account gets this token so that its later clearing
        // can be checked.
        String token = AppConfig.appPrefix + "/" + prefs.getString(PrefKeys.PUSH_TOKEN, "");
        server.addAccount("ann@example.com", "secret1").token = token;
        AppConfig.signedIn = true;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_set).performClick();
        // The settings button starts an activity for result; this intent serves both to build
        // SoftSetting and as the request when results are relayed to MainActivity.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // result 2 from an edited device (no "loginout") leaves the main screen as it is
        shadowOf(main).receiveResult(open, 2, new Intent().putExtra("current", "Garage"));
        // Drains posted work so that any reaction to the result has run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        final SoftSetting s = Robolectric.buildActivity(SoftSetting.class, open).setup().get();
        s.logoutButton.performClick();
        // Logout completes asynchronously, so the test polls until SoftSetting is finishing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.isFinishing();
            }
        });
        // The default "x" tells a cleared empty value apart from a missing key.
        assertEquals("", prefs.getString(PrefKeys.LAST_ACCOUNT, "x"));
        assertFalse(AppConfig.signedIn);
        assertFalse(PushService.isRunning());
        // The stub must hold an empty token for the account, so logout reached the server.
        assertEquals("", server.getAccount("ann@example.com").token);

        // Hands SoftSetting's real result code and intent back to MainActivity, as if the settings
        // screen had returned.
        shadowOf(main).receiveResult(open, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // a login attempt marks itself in flight at once, and with no server no answer clears the mark
        server.stop();
        // Cleared first so the assertion reflects only the LoginActivity built next.
        AppConfig.reportedIn = false;
        Robolectric.buildActivity(LoginActivity.class, back).setup();
        assertFalse(AppConfig.reportedIn);
    }
}
