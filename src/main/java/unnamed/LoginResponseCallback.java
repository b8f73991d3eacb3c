/*
 * Processes the server's reply to a login request. A null or empty reply shows a time-out notice.
 * Otherwise the decrypted "re" value selects the outcome: "1" sends the kept request data to
 * /sign.php and clears the need-register flag, while "-1", "2", "3" or any other value dismiss the
 * progress dialog and show a matching failure notice.
 */
package unnamed;

import android.util.Log;

import com.pritevo.def.LoginActivity;
import com.pritevo.topsview.R;

public class LoginResponseCallback implements ResultListener {
	final LoginActivity activity;
	private final String requestData;

	public LoginResponseCallback(final LoginActivity activity, final String requestData) {
		this.activity = activity;
		this.requestData = requestData;
	}

	@Override
	public void onResult(String result) {
		String[] data = null;
		Log.e(LoginActivity.getLogTag(activity), "result :::::::::::::::: "
				+ result);
		String prompt;
		if (result == null || result == "" || result.length() == 0) {
			ProgressDialogHelper.dismissProgress();

			prompt = LoginActivity.getContext(activity).getResources()
					.getString(R.string.IDS_Time_Out);

			NoticeDialogHelper.showNotice(LoginActivity.getContext(activity),
					"", prompt, false, activity.getResources().getString(
							R.string.IDS_Sure));
		} else {
			final String[] validArgs = new String[] { "re" };

			// Only the "re" key is extracted. A null array or a null first entry is treated like a
			// time-out below.
			data = PushRequest.decryptJsonValues(result, validArgs);

			// Default prompt, used for any "re" code not matched below.
			prompt = LoginActivity.getContext(activity).getResources()
					.getString(R.string.login_fail);

			if (result == "" || result.length() == 0 || data == null || data[0] == null) {
				prompt = LoginActivity.getContext(activity).getResources()
						.getString(R.string.IDS_Time_Out);
			} else {
				if (data[0].equals("-1")) {
					prompt = LoginActivity.getContext(activity).getResources()
							.getString(R.string.com_err);
				} else if (data[0].equals("1")) {
					// Success hands off to a further request and returns before dismissProgress,
					// so this method leaves the progress dialog shown.
					new PushRequest(activity, AppConfig.userHost, "/sign.php",
							requestData).execute();
					LoginActivity.getPrefs(activity).edit()
							.putBoolean(PrefKeys.NEED_REGISTER, false).commit();
					return;
				} else if (data[0].equals("2")) {
					prompt = LoginActivity.getContext(activity).getResources()
							.getString(R.string.login_fail)
							+ ":"
							+ LoginActivity.getContext(activity).getResources()
									.getString(R.string.id_password_err);
				} else if (data[0].equals("3")) {
					prompt = LoginActivity.getContext(activity).getResources()
							.getString(R.string.par_err);
				}
			}
			ProgressDialogHelper.dismissProgress();
			NoticeDialogHelper.showNotice(LoginActivity.getContext(activity), "", prompt, false, activity.getResources().getString(R.string.IDS_Sure));
		}
	}
}
