package com.pritevo.def;

import static com.pritevo.def.LoginActivityTest.notice;
import static com.pritevo.def.LoginActivityTest.started;
import static com.pritevo.def.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pritevo.topsview.R;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.AccountServer;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class GetPasswordActivityTest {
    AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer(0);
        AppConfig.userHost = server.getHost();
        server.addAccount("ann@example.com", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static GetPasswordActivity openFromLogin(String mail) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(mail);
        login.findViewById(R.id.tv_forget_password).performClick();
        GetPasswordActivity a = Robolectric.buildActivity(GetPasswordActivity.class, started(login)).setup().get();
        assertEquals(mail, ((EditText) a.findViewById(R.id.editText4)).getText().toString());
        a.findViewById(R.id.button1).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notice() != null;
            }
        });
        return a;
    }

    @Test
    public void knownAccountGetsItsPasswordMailed() throws Exception {
        GetPasswordActivity a = openFromLogin("ann@example.com");
        assertEquals(a.getString(R.string.sendemail_succ), notice());
        assertEquals(Arrays.asList("ann@example.com: your password is secret1"), server.getOutbox());
    }

    @Test
    public void unknownAccountIsReported() throws Exception {
        GetPasswordActivity a = openFromLogin("bob@example.com");
        assertEquals(a.getString(R.string.sendemail_fail) + ":" + a.getString(R.string.account_notexist), notice());
        assertEquals(0, server.getOutbox().size());
    }
}
