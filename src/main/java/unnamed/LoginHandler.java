/*
 * Acts on login result messages, choosing a path by the message code. Codes 0 and 3 close the
 * progress dialog, open the main screen and finish the login activity. Code 1 shows a failure
 * notice and stays on the login screen, and code 2 starts services and pushes device info without
 * leaving. Codes 0, 1 and 3 clear the shared reportedIn flag, and any other code is ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pritevo.def.LoginActivity;
import com.pritevo.def.MainActivity;
import com.pritevo.topsview.R;
import com.testService.PushService;

public class LoginHandler extends Handler {
	final LoginActivity activity;

	public LoginHandler(final LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		final int what = msg.what;
		if (what == 0) {
			// The typed password is kept only when remember is on; otherwise it is cleared before
			// the screen is left.
			if (!LoginActivity.isRemember(activity)) {
				LoginActivity.getPasswordEdit(activity).setText("");
			}
			// Codes 0 and 2 both start crash reporting, then the push service, then set app status
			// to 1, in that order.
			CrashReporterInitializer.initialize();

			PushService.start(LoginActivity.getContext(activity));

			AppStatusHelper.setStatus(null, 1);

			ProgressDialogHelper.dismissProgress();

			Intent intent = new Intent(LoginActivity.getContext(activity),
					MainActivity.class);

			activity.startActivity(intent);
			AppConfig.reportedIn = false;
			activity.finish();
		} else if (what == 1) {
			ProgressDialogHelper.dismissProgress();

			String prompt = activity.getResources().getString(
					R.string.login_fail);

			NoticeDialogHelper.showNotice(LoginActivity.getContext(activity),
					"", prompt, false, activity.getResources().getString(
							R.string.IDS_Sure));
			AppConfig.reportedIn = false;
		} else if (what == 2) {
			CrashReporterInitializer.initialize();

			PushService.start(LoginActivity.getContext(activity));

			AppStatusHelper.setStatus(null, 1);

			LoginActivity.triggerPushDeviceInfo(activity);
		} else if (what == 3) {
			ProgressDialogHelper.dismissProgress();

			Intent intent = new Intent(LoginActivity.getContext(activity),
					MainActivity.class);

			activity.startActivity(intent);
			AppConfig.reportedIn = false;
			activity.finish();
		}
	}

}
