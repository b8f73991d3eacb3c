/*
 * Click handler that resets shared sign-in state and opens the main screen without finishing the
 * login activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pritevo.def.LoginActivity;
import com.pritevo.def.MainActivity;

public class EnterMainClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public EnterMainClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Clears the shared signed-in flag and sets device state to 0 and app status to 1 before
		// the main screen is started.
		AppConfig.signedIn = false;
		DeviceManager.getInstance().setState(0);
		AppStatusHelper.setStatus(null, 1);
		Intent intent = new Intent(LoginActivity.getContext(activity),
				MainActivity.class);

		activity.startActivity(intent);
	}

}
