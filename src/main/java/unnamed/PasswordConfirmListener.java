/*
 * Confirms the lock or unlock password dialog: an empty entry shows the lock message for type 0 or
 * the unlock message otherwise and reopens the dialog with the same type, while a non-empty entry
 * is passed with its type to the view set.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.pritevo.def.MainActivity;
import com.pritevo.topsview.R;

public class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final EditText input;
	private final int passwordType;
	public PasswordConfirmListener(MainActivity activity,
			EditText input, int passwordType) {
		this.activity = activity;
		this.input = input;
		this.passwordType = passwordType;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String password = "";
		password = input.getText().toString();
		if (password.equals("")) {
			Toast.makeText(MainActivity.getContext(activity),
					((passwordType == 0) ? R.string.lock_password_null
							: R.string.unlock_password_null),
					Toast.LENGTH_SHORT).show();
			// Reopening asks again instead of applying an empty password.
			MainActivity.showPasswordDialog(activity,passwordType);
		} else {
			MainActivity.getViewSet(activity).setLockPassword(password,passwordType);
		}
	}
}
