/*
 * Click handler that opens the registration screen from the login screen. The login activity is
 * not finished, so going back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pritevo.def.LoginActivity;
import com.pritevo.def.RegisActivity;

public class OpenRegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public OpenRegisterClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		Intent intent = new Intent(
				LoginActivity.getContext(activity),
				RegisActivity.class);
		activity.startActivity(intent);
	}
}
