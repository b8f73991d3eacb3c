/*
 * Robolectric tests drive the registration screen against a local AccountServer stub, with setUp
 * pointing AppConfig.userHost at it. Each test fills the mail and password fields, clicks the
 * register button and takes the notice text that LoginActivityTest.waitNotice returns. register
 * also keeps the dialog opened by the click in the static progress field, so a test can inspect it
 * after the notice arrives. The tests cover a first registration and a repeat with the same mail,
 * registration while a proxy host is set, and a server that never answers.
 */
package com.pritevo.def;

import static com.pritevo.def.LoginActivityTest.started;
import static com.pritevo.def.LoginActivityTest.waitNotice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.pritevo.topsview.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.AccountServer;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RegisActivityTest {
    /**
     * Static because the static helper register writes it; it holds the latest dialog as it was
     * right after the register click.
     */
    static Dialog progress;
    AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        // AppConfig.userHost is static state shared by every test, so each setUp rewires it to the
        // stub created just above.
        AppConfig.userHost = server.getHost();
    }

    @After
    public void tearDown() {
        // Stopping the stub here also covers tests that fail before they stop it themselves.
        server.stop();
    }

    /**
     * Sets editText4 to the mail and editText2 to the password, clicks button1, records the dialog
     * and returns whatever notice waitNotice yields, so callers compare it with a string resource.
     */
    static String register(RegisActivity a, String mail, String password) throws Exception {
        ((EditText) a.findViewById(R.id.editText4)).setText(mail);
        ((EditText) a.findViewById(R.id.editText2)).setText(password);
        a.findViewById(R.id.button1).performClick();
        // Read before waitNotice, so this is the dialog the click opened, not one shown later.
        progress = ShadowDialog.getLatestDialog();
        return waitNotice();
    }

    @Test
    public void registerFromLoginCreatesTheAccountOnceOnly() throws Exception {
        // The login screen is built first so that started(login) can supply the intent its btn_reg
        // click started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_reg).performClick();
        RegisActivity a = Robolectric.buildActivity(RegisActivity.class, started(login)).setup().get();

        assertEquals(a.getString(R.string.reg_succ), register(a, "new@example.com", "pass123"));
        // After a successful registration both input fields are expected to be cleared.
        assertEquals("", ((EditText) a.findViewById(R.id.editText4)).getText().toString());
        assertEquals("", ((EditText) a.findViewById(R.id.editText2)).getText().toString());
        // The stub must hold the password exactly as typed, which shows the request reached the
        // server.
        assertEquals("pass123", server.getAccount("new@example.com").password);
        // A second attempt with the same mail but another password must be answered with
        // mailbox_exist.
        assertEquals(a.getString(R.string.mailbox_exist), register(a, "new@example.com", "other12"));
    }

    @Test
    public void registersWithAProxyHostSet() throws Exception {
        // proxyHost is static, so the finally block puts it back to null and later tests run
        // without a proxy.
        AppConfig.proxyHost = "127.0.0.1:3128";
        try {
            RegisActivity a = Robolectric.buildActivity(RegisActivity.class).setup().get();
            assertEquals(a.getString(R.string.reg_succ), register(a, "new@example.com", "pass123"));
        } finally {
            AppConfig.proxyHost = null;
        }
    }

    @Test
    public void noAnswerNeverLeavesTheProgressUp() throws Exception {
        // With the stub stopped before the screen is built, no request can be answered.
        server.stop();
        RegisActivity a = Robolectric.buildActivity(RegisActivity.class).setup().get();
        assertEquals(a.getString(R.string.reg_fail), register(a, "new@example.com", "pass123"));
        // The dialog the click opened must be a ProgressDialog, and once reg_fail is shown it must
        // no longer be showing.
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }
}
