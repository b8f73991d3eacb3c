/*
 * Handles the confirmation to delete the device at a list position. Signed-in users delete on a
 * background thread. Otherwise the device is removed from the local manager by name, saved,
 * confirmed with a toast, and the list is refreshed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pritevo.def.ListActivity;
import com.pritevo.topsview.R;

public class DeleteListedDeviceClickListener implements
		DialogInterface.OnClickListener {
	final ListActivity activity;
	private final int position;

	public DeleteListedDeviceClickListener(final ListActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Signed-in deletion runs off the UI thread. DeleteListedDeviceThread then posts the save
		// and refresh back to the UI thread itself.
		if (AppConfig.signedIn) {
			new DeleteListedDeviceThread(this, "Delete Dev "
					+ activity.deviceNames[position],
					position).start();
		} else {
			DeviceManager manager = DeviceManager.getInstance();
			assert manager.isOpen();
			manager.removeDevice(activity.deviceNames[position]);
			manager.save();

			Toast.makeText(activity, activity.getResources().getText(R.string.deletesuccess),
					Toast.LENGTH_SHORT).show();
			ListActivity.refreshDeviceList(activity);
		}
	}

}
