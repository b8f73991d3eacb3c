/*
 * Keeps the password field in step with the account field while typing. This happens only when the
 * remember-password preference is on: an exact match with the saved account fills in the saved
 * password, and any other text clears it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritevo.def.LoginActivity;

public class AccountTextWatcher implements TextWatcher {
	final LoginActivity activity;

	public AccountTextWatcher(final LoginActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (LoginActivity.getPrefs(activity).getBoolean(
				PrefKeys.REMEMBER_PASSWORD, false)) {
			String account = LoginActivity.getPrefs(activity).getString(
					PrefKeys.SAVED_ACCOUNT, "");
			String pwd = LoginActivity.getPrefs(activity).getString(
					PrefKeys.SAVED_PASSWORD, "");
			// Exact, case-sensitive match only, so a partial or differently cased account empties
			// the password field.
			if (s.toString().equals(account)) {
				LoginActivity.getPasswordEdit(activity).setText(pwd);
			} else {
				LoginActivity.getPasswordEdit(activity).setText("");
			}
		}
	}
}
