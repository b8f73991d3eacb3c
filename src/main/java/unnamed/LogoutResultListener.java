/*
 * Handles the server's logout reply by reading its "re" field and dismissing the progress dialog.
 * On "1" it clears the stored login user, marks the app signed out, resets the device state and
 * stops the push service. It then finishes the settings screen with result code 2 and a
 * "comefrom"="loginout" extra. Any other reply shows a notice whose message depends on the code.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.pritevo.def.MainActivity;
import com.pritevo.def.SoftSetting;
import com.pritevo.topsview.R;
import com.testService.PushService;

public class LogoutResultListener implements ResponseListener {
	final SoftSetting settings;

	public LogoutResultListener(final SoftSetting settings) {
		this.settings = settings;
	}

	@Override
	public void onResult(String response) {

		String[] paramsName = new String[] { "re" };
		String[] paramsValue = null;

		paramsValue = ResponseParser.decryptJsonValues(response,
				paramsName);
		ProgressDialogHelper.dismissProgress();
		// The null check comes first so equals is never called on a missing value.
		if (paramsValue[0] != null && paramsValue[0].equals("1")) {
			Toast.makeText(settings.getApplicationContext(),
					R.string.logout_succ, Toast.LENGTH_SHORT).show();
			SoftSetting.getPrefs(settings).edit().putString(PrefKeys.LOGIN_USER, "")
					.commit();

			AppConfig.signedIn = false;

			DeviceManager.getInstance().setState(0);
			PushService.stop(settings.getApplicationContext());
			Intent intent = new Intent(settings, MainActivity.class);
			intent.putExtra("comefrom", "loginout");
			settings.setResult(2, intent);
			settings.finish();

		} else {
			// Starts from logout_fail: "-1" maps to com_err and "3" to id_noexist, while "2",
			// other codes and null keep logout_fail.
			String msg;
			msg = settings.getResources().getString(R.string.logout_fail);
			if (paramsValue[0] != null) {
				if (paramsValue[0].equals("-1")) {
					msg = settings.getResources().getString(R.string.com_err);
				} else if (paramsValue[0].equals("2")) {
					msg = settings.getResources()
							.getString(R.string.logout_fail);
				} else if (paramsValue[0].equals("3")) {
					msg = settings.getResources().getString(R.string.id_noexist);
				}
			}

			NoticeDialogHelper.showNotice(
					settings,
					"",
					msg,
					false,
					settings.getResources().getString(R.string.IDS_Sure));
		}
	}

}
