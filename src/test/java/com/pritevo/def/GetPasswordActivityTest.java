/*
 * Drives password recovery end to end against a local stub account server: recover types an
 * address on the login screen, follows the forgot-password link into the recovery screen, submits
 * it and returns the notice text the app shows. The test registers one account. It then checks
 * that recovering that account mails exactly one message with its password, and that an unknown
 * address yields the failure notice and leaves the outbox at one message.
 */
package com.pritevo.def;

import static com.pritevo.def.LoginActivityTest.started;
import static com.pritevo.def.LoginActivityTest.waitNotice;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pritevo.topsview.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.AccountServer;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class GetPasswordActivityTest {

    static String recover(String mail) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(mail);
        login.findViewById(R.id.tv_forget_password).performClick();
        // started(login) yields the intent the login screen launched, so the recovery screen opens
        // with the typed address carried over, which the next assertion checks.
        GetPasswordActivity a = Robolectric.buildActivity(GetPasswordActivity.class, started(login)).setup().get();
        assertEquals(mail, ((EditText) a.findViewById(R.id.editText4)).getText().toString());
        a.findViewById(R.id.button1).performClick();
        return waitNotice();
    }

    @Test
    public void knownAccountGetsItsPasswordMailedUnknownIsReported() throws Exception {
        AccountServer server = new AccountServer(0);
        // The stub's host goes into AppConfig.userHost before any screen is built, so every
        // request made inside recover reaches the stub.
        AppConfig.userHost = server.getHost();
        server.addAccount("ann@example.com", "secret1");
        try {
            // Built without setup only to look up string resources for the expected notices.
            LoginActivity any = Robolectric.buildActivity(LoginActivity.class).get();
            assertEquals(any.getString(R.string.sendemail_succ), recover("ann@example.com"));
            assertEquals(Arrays.asList("ann@example.com: your password is secret1"), server.getOutbox());
            assertEquals(any.getString(R.string.sendemail_fail) + ":" + any.getString(R.string.account_notexist),
                    recover("bob@example.com"));
            // The unknown address adds no mail, so the count stays at the one message from the
            // first recovery.
            assertEquals(1, server.getOutbox().size());
        } finally {
            // Stopped in finally so a failed assertion does not leave the stub running for later
            // tests.
            server.stop();
        }
    }
}
