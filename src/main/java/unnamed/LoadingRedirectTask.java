/*
 * Timer task that moves from the loading screen to the login screen. Before that, it creates a
 * Wi-Fi multicast lock once and keeps it in shared config.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pritevo.def.LoadingActivity;
import com.pritevo.def.LoginActivity;

import java.util.TimerTask;

public class LoadingRedirectTask extends TimerTask {
	final LoadingActivity activity;

	public LoadingRedirectTask(final LoadingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Created only when no lock is stored yet, so a later run reuses the stored lock; it is
		// created here but not acquired.
		if (AppConfig.multicastLock == null) {
			WifiManager wm = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			AppConfig.multicastLock = wm.createMulticastLock("test wifi");
			Log.e("", "test wifi:" + AppConfig.multicastLock.toString());
		}

		// The login screen is started before the loading activity finishes, so there is always a
		// screen to show.
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
