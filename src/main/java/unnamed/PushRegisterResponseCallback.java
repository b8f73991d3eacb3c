/*
 * Processes the server reply to the push registration step of login. A null or empty reply shows a
 * time-out notice. Otherwise the reply is decrypted with a fixed key and its "re" value decides
 * the outcome: "1" opens MainActivity, clears AppConfig.reportedIn and finishes the login screen,
 * and any other outcome shows an error notice.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.pritevo.def.LoginActivity;
import com.pritevo.def.MainActivity;
import com.pritevo.topsview.R;

public class PushRegisterResponseCallback implements ResultListener {
	final LoginActivity activity;

	public PushRegisterResponseCallback(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		String[] data = null;
		Log.i(LoginActivity.getLogTag(activity), "result :::::::::::::::: "
				+ result);
		String[] validArgs = new String[] { "re" };
		if (result == null || result == "" || result.length() == 0) {
			ProgressDialogHelper.dismissProgress();

			String prompt = LoginActivity.getContext(activity).getResources()
					.getString(R.string.IDS_Time_Out);

			NoticeDialogHelper.showNotice(LoginActivity.getContext(activity),
					"", prompt, false, activity.getResources().getString(
							R.string.IDS_Sure));
		} else {
			// Unlike the login reply, this one is decrypted with an explicit key.
			data = PushRequest.decryptJsonValuesWithKey("PUSH_KEY_PLACEHOLDER",
					result, validArgs);
			Log.i(LoginActivity.getLogTag(activity),
					"devicesPushRegister resolve " + (data == null ? null : data[0]));
			if (data != null && "1".equals(data[0])) {
				ProgressDialogHelper.dismissProgress();

				Intent intent = new Intent(LoginActivity.getContext(activity),
						MainActivity.class);

				activity.startActivity(intent);
				// reportedIn is cleared before the login activity finishes, so the next screen
				// starts with it false.
				AppConfig.reportedIn = false;
				activity.finish();
			} else {
				ProgressDialogHelper.dismissProgress();
				String description = "";
				// A missing value counts as a communication error, like "-1". Unknown codes, such
				// as "5", appear as "Other Error 5".
				if (data == null || data[0] == null || data[0].equals("-1")) {
					description = LoginActivity.getContext(activity)
							.getResources().getString(R.string.com_err);
				} else if (data[0].equals("2")) {
					description = LoginActivity.getContext(activity)
							.getResources().getString(R.string.login_fail)
							+ ":"
							+ LoginActivity.getContext(activity)
									.getResources()
									.getString(R.string.id_password_err);
				} else if (data[0].equals("3")) {
					description = LoginActivity.getContext(activity)
							.getResources().getString(R.string.par_err);
				} else {
					description = "Other Error " + data[0];
				}
				NoticeDialogHelper.showNotice(LoginActivity.getContext(activity),
						"", description, false, LoginActivity.getContext(activity)
								.getResources().getString(R.string.IDS_Sure));
			}
		}
	}
}
