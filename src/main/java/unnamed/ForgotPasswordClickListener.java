/*
 * Click handler that opens the password recovery screen and passes along whatever is currently
 * typed in the account field.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pritevo.def.GetPasswordActivity;
import com.pritevo.def.LoginActivity;

public class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public ForgotPasswordClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		Intent intent = new Intent(
				LoginActivity.getContext(activity),
				GetPasswordActivity.class);
		String account = LoginActivity.getAccountEdit(activity).getText()
				.toString();
		// Sent under the key "account"; an empty field sends an empty string rather than null, so
		// the receiver must read this exact key.
		intent.putExtra("account", account);
		activity.startActivity(intent);
	}
}
