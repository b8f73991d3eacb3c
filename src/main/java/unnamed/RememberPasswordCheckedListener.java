/*
 * Passes each change of the remember-password checkbox to the login activity through setRemember;
 * the login handler reads it back through isRemember.
 */
package unnamed;

import android.widget.CompoundButton;

import com.pritevo.def.LoginActivity;

public class RememberPasswordCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	public RememberPasswordCheckedListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LoginActivity.setRemember(activity, isChecked);
	}

}
