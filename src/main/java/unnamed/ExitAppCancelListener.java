/*
 * Ends the whole app when the dialog is cancelled: it finishes the activity, lets the analytics
 * library record the shutdown, then kills its own process.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.LoadingActivity;
import com.umeng.analytics.MobclickAgent;

public class ExitAppCancelListener implements DialogInterface.OnCancelListener {
	final LoadingActivity activity;

	public ExitAppCancelListener(final LoadingActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.finish();
		// Must run before killProcess, since nothing after that call executes.
		MobclickAgent.onKillProcess(activity);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
