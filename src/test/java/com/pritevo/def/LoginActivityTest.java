/*
 * Drives LoginActivity under Robolectric against a local AccountServer and checks what each login
 * path leaves behind: the screen it starts, AppConfig.signedIn, DeviceManager's device list, the
 * push registrations recorded on the server and the values in shared preferences. setUp points
 * both AppConfig hosts at that server and seeds one account with one device. tearDown stops the
 * server and clears signedIn, because that flag is static and would otherwise carry into the next
 * test. Server answers arrive off the main thread, so the helpers poll with waitFor, idling the
 * main looper between checks, before they read dialogs, toasts or started intents.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.AccountServer;
import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.LoginResponseCallback;
import unnamed.PrefKeys;
import unnamed.PushRegisterResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The account every test can log into; setUp registers it with password secret1 and one
     * device.
     */
    static final String MAIL = "ann@example.com";
    AccountServer server;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The tests use whatever address getHost() reports afterwards, so they do not depend on a
        // fixed port.
        server = new AccountServer(0);
        // Both hosts get the same address, so login and push registration both reach this server.
        AppConfig.userHost = AppConfig.serverHost = server.getHost();
        server.addAccount(MAIL, "secret1");
        server.addDevice(MAIL, "UID00000001", "Garage", "admin", "pw", "4");
        // This is the preferences file LoginActivity reads, so tests can seed it before creating
        // the activity and inspect it after a login.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.PREFS_NAME, 0);
    }

    @After
    public void tearDown() {
        server.stop();
        // signedIn is static; resetting it keeps one test's successful login from making a later
        // assertion pass.
        AppConfig.signedIn = false;
    }

    /**
     * Polls done until it returns true or 30 seconds pass, running queued main-looper tasks each
     * round so results posted from background threads get delivered. It does not fail on timeout,
     * so callers must assert afterwards. The last idle flushes any task posted just as the
     * condition became true.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the text of the notice on screen (progress dialogs aside)
    static String notice() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialogs are skipped because they stay up while a request runs. Only a
            // showing dialog that has a message_text view counts, and the cast assumes that view
            // is a TextView.
            TextView t = d.isShowing() && !(d instanceof ProgressDialog) ? (TextView) d.findViewById(R.id.message_text) : null;
            if (t != null) {
                return t.getText().toString();
            }
        }
        // null when no notice is showing, which is the value waitNotice polls on.
        return null;
    }

    // the next notice (the ones shown before are forgotten)
    static String waitNotice() throws Exception {
        // Clearing the list of shown dialogs first means an older notice that is still open cannot
        // end the wait.
        ShadowDialog.reset();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notice() != null;
            }
        });
        // Still null if no notice appeared within waitFor's 30 seconds.
        return notice();
    }

    /**
     * Waits until the activity starts another screen and then consumes that intent, so a second
     * call waits for the one after it.
     */
    static Intent started(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds a fresh LoginActivity, fills both fields and presses login. The request then runs on
     * its own, so callers wait for its effect.
     */
    static LoginActivity login(String mail, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_account)).setText(mail);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void showsFieldsAndButtons() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[] { R.id.et_account, R.id.et_password, R.id.cb_remember, R.id.btn_login,
                R.id.btn_local_login, R.id.btn_reg, R.id.tv_forget_password }) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // With no remembered account, creating the screen starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logInReplacesDevicesPushesThemAndOpensMain() throws Exception {
        // A push token is stored before any login; the server keys registrations as "topsview/"
        // followed by this token.
        prefs.edit().putString(PrefKeys.PUSH_TOKEN, "tok1").commit();
        server.addAccount("bob@example.com", "secret2"); // the phone's last account: tok1 carries its device
        server.addDevice("bob@example.com", "UID00000002", "Shed", "admin", "pw", "4");
        // The first login, as the second account, registers tok1 with that account's device. A
        // stale device is then saved locally before switching to the main account.
        started(login("bob@example.com", "secret2"));
        DeviceManager.getInstance().addDevice("Stale");
        DeviceManager.getInstance().saveDevice("Stale");
        LoginActivity a = login(MAIL, "secret1");

        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(AppConfig.signedIn);
        DeviceInfo d = DeviceManager.getInstance().findDevice("UID00000001");
        assertEquals("Garage", d.getName());
        assertEquals("UID00000001", d.getUid());
        // The login replaces the local device list, so the stale entry is gone, and the tok1
        // registration now carries only the new account's device.
        assertNull(DeviceManager.getInstance().findDevice("Stale"));
        assertTrue(server.getPushDevices("topsview/tok1").contains("UID00000001"));
        assertFalse(server.getPushDevices("topsview/tok1").contains("UID00000002"));
        assertEquals("topsview/tok1", server.getAccount(MAIL).token);
        assertEquals(MAIL, prefs.getString(PrefKeys.LAST_ACCOUNT, ""));
        assertEquals("", prefs.getString(PrefKeys.PASSWORD, "")); // not remembered: not kept
        // The default is true, so reading false shows the flag was actually written as false.
        assertFalse(prefs.getBoolean(PrefKeys.PUSH_REGISTERED, true));
        assertTrue(PushService.isRunning());
    }

    @Test
    public void rememberedAccountLogsInByItselfAndFillsPassword() throws Exception {
        // Remember is on and an account and password are stored, so creating the activity alone
        // should log in.
        prefs.edit().putBoolean(PrefKeys.REMEMBER, true).putString(PrefKeys.ACCOUNT, MAIL)
                .putString(PrefKeys.PASSWORD, "secret1").putString(PrefKeys.LAST_ACCOUNT, MAIL).commit();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        EditText account = (EditText) a.findViewById(R.id.et_account);
        EditText password = (EditText) a.findViewById(R.id.et_password);
        assertEquals("secret1", password.getText().toString());
        // Changing the account field clears the password, and typing the remembered account back
        // fills it in again.
        account.setText("bob@example.com");
        assertEquals("", password.getText().toString());
        account.setText(MAIL);
        assertEquals("secret1", password.getText().toString());
    }

    /** Back from registration (result 1): logs in with the saved account and password. */
    @Test
    public void registrationResultLogsInWithTheSavedAccount() throws Exception {
        prefs.edit().putString(PrefKeys.ACCOUNT, MAIL).putString(PrefKeys.PASSWORD, "secret1").commit();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Request code 1, result code 1 and no data intent, the result the registration screen
        // hands back.
        a.onActivityResult(1, 1, null);
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(AppConfig.signedIn);
    }

    /** Local login, after an account's session too: signed out, with the locally stored devices. */
    @Test
    public void localLoginOpensMainSignedOut() throws Exception {
        // This device is saved only locally before an account login; local login afterwards must
        // restore exactly this one device.
        DeviceManager.getInstance().addDevice("Porch");
        DeviceManager.getInstance().saveDevice("Porch");
        DeviceManager.getInstance().save();
        started(login(MAIL, "secret1"));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btn_local_login).performClick();
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertFalse(AppConfig.signedIn);
        assertEquals("Porch", DeviceManager.getInstance().getDevices().getFirst().getName());
        assertEquals(1, DeviceManager.getInstance().count());
    }

    @Test
    public void wrongPasswordShowsItsMessage() throws Exception {
        LoginActivity a = login(MAIL, "wrong12");
        // The notice reads login_fail, then a colon, then id_password_err.
        assertEquals(a.getString(R.string.login_fail) + ":" + a.getString(R.string.id_password_err), waitNotice());
        assertFalse(AppConfig.signedIn);
    }

    @Test
    public void unreadableAnswersShowAnErrorNotACrash() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Non-JSON text goes straight into each callback, and each one shows its own notice
        // instead of throwing.
        new PushRegisterResponseCallback(a).onResult("<html>");
        assertEquals(a.getString(R.string.com_err), notice());
        new LoginResponseCallback(a, "").onResult("<html>");
        assertEquals(a.getString(R.string.IDS_Time_Out), notice());
        // Dismissing the last dialog keeps it from staying open after the test.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void unreachableServerShowsTimeout() throws Exception {
        // userHost is assigned again from the stopped server, so the login aims at an address
        // where nothing answers.
        server.stop();
        AppConfig.userHost = server.getHost();
        LoginActivity a = login(MAIL, "secret1");
        assertEquals(a.getString(R.string.IDS_Time_Out), waitNotice());
    }

    @Test
    public void badMailOrPasswordIsRefusedOnTheSpot() {
        // Each row holds a mail, a password and the name of the string resource that the toast
        // text should end with.
        String[][] cases = { { "", "secret1", "mailbox_null" }, { "ann.example.com", "secret1", "mailbox_err" },
                { MAIL, "sec ret1", "char_err" }, { MAIL, "abc", "len_5_20" } };
        for (String[] c : cases) {
            LoginActivity a = login(c[0], c[1]);
            // The resource is looked up by name, so each case can give the name as a plain string.
            int id = a.getResources().getIdentifier(c[2], "string", a.getPackageName());
            assertTrue(c[2], ShadowToast.getTextOfLatestToast().endsWith(a.getString(id)));
        }
        // None of the cases reached the server, so the account's token is still empty.
        assertTrue(server.getAccount(MAIL).token.isEmpty());
    }
}
