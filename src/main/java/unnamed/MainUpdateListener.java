/*
 * Acts on the result of a Umeng update check for MainActivity. It shows Umeng's update dialog when
 * an update exists, and a short toast on a timeout or when the device is not on Wi-Fi.
 */
package unnamed;

import android.widget.Toast;

import com.pritevo.def.MainActivity;
import com.pritevo.topsview.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainUpdateListener implements UmengUpdateListener {
	final MainActivity activity;
	public MainUpdateListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
		switch (updateStatus) {
		case com.umeng.update.UpdateStatus.Yes: // has update
			UmengUpdateAgent.showUpdateDialog(activity.getApplicationContext(), updateInfo);
			break;
		// Having no update needs no feedback, and any status not listed here is ignored in the
		// same way.
		case com.umeng.update.UpdateStatus.No: // has no update
			break;
		case com.umeng.update.UpdateStatus.Timeout: // time out
			Toast.makeText(activity.getApplicationContext(),R.string.IDS_Time_Out,
					Toast.LENGTH_SHORT).show();
			break;
		case com.umeng.update.UpdateStatus.NoneWifi: // none wifi
			Toast.makeText(activity.getApplicationContext(),R.string.not_at_wifi,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
