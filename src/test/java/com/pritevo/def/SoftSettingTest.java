package com.pritevo.def;

import static com.pritevo.def.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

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
        AppConfig.signedIn = false;
    }

    @Test
    public void logoutForgetsTheAccountAndStopsAutoLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        prefs.edit().putBoolean(PrefKeys.REMEMBER, true).putString(PrefKeys.ACCOUNT, "ann@example.com")
                .putString(PrefKeys.PASSWORD, "secret1").putString(PrefKeys.LAST_ACCOUNT, "ann@example.com").commit();
        PushService.start(app);
        String token = AppConfig.appPrefix + "/" + prefs.getString(PrefKeys.PUSH_TOKEN, "");
        server.addAccount("ann@example.com", "secret1").token = token;
        AppConfig.signedIn = true;

        final SoftSetting s = Robolectric.buildActivity(SoftSetting.class).setup().get();
        s.logoutButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.isFinishing();
            }
        });
        assertEquals(2, shadowOf(s).getResultCode());
        assertEquals("loginout", shadowOf(s).getResultIntent().getStringExtra("comefrom"));
        assertEquals("", prefs.getString(PrefKeys.LAST_ACCOUNT, "x"));
        assertFalse(AppConfig.signedIn);
        assertFalse(PushService.isRunning());
        assertEquals("", server.getAccount("ann@example.com").token);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
