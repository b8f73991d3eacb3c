/*
 * Handles messages sent to MainActivity. Code 102 closes the activity. Code 103 starts
 * LoginActivity and then closes the activity. Other codes do nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pritevo.def.LoginActivity;
import com.pritevo.def.MainActivity;

public class MainActivityHandler extends Handler {
	final MainActivity activity;
	public MainActivityHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 102: {
			activity.finish();
		}
			break;
		case 103: {
			Intent intent = new Intent(MainActivity.getContext(activity),
					LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
		}
	}
}
