/*
 * Runs the same exit sequence as the cancel listener, but on a dialog button press: finish the
 * activity, notify analytics, then kill its own process.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.LoadingActivity;
import com.umeng.analytics.MobclickAgent;

public class ExitAppClickListener implements DialogInterface.OnClickListener {
	final LoadingActivity activity;

	public ExitAppClickListener(final LoadingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The button index is ignored, so any button exits.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		MobclickAgent.onKillProcess(activity);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
