/*
 * Login button handler that checks connectivity first. With no network it posts a message and
 * shows a notice; otherwise it starts login with the argument "1".
 */
package unnamed;

import android.view.View;

import com.pritevo.def.LoginActivity;
import com.pritevo.topsview.R;

public class LoginNetworkCheckClickListener implements View.OnClickListener {
	final LoginActivity activity;

	public LoginNetworkCheckClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		final int curState = ClickFilter.getNetworkState();
		// A state of -1 takes the offline path: the posted message code is the offline string's
		// resource id, and the same text appears in the dialog.
		if (curState == -1) {
			LoginActivity.getHandler(activity).sendEmptyMessage(
					R.string.IDS_InternetOff);
			NoticeDialogHelper.showNotice(
					LoginActivity.getContext(activity),
					"",
					activity.getResources().getString(
							R.string.IDS_InternetOff),
					false,
					activity.getResources().getString(
							R.string.IDS_Sure));
		} else {
			LoginActivity.triggerLogin(activity, "1");
		}
	}
}
