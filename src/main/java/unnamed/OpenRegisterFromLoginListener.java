/*
 * Handles a dialog choice: a choice of 1 opens the registration screen from the login screen, and
 * every other value does nothing.
 */
package unnamed;

import android.content.Intent;

import com.pritevo.def.LoginActivity;
import com.pritevo.def.RegisActivity;

public class OpenRegisterFromLoginListener implements DialogChoiceListener {
	final LoginActivity activity;

	public OpenRegisterFromLoginListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(int choice) {
		if (choice == 1) {
			Intent intent = new Intent(LoginActivity.getContext(activity),
					RegisActivity.class);
			activity.startActivity(intent);
		}
	}
}
