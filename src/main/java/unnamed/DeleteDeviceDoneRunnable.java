/*
 * Runs on the UI thread after a signed-in delete succeeds: it saves the device manager's state,
 * then refreshes the activity's device list.
 */
package unnamed;

import com.pritevo.def.ListActivity;

class DeleteDeviceDoneRunnable implements Runnable {
	final DeleteListedDeviceThread thread;

	DeleteDeviceDoneRunnable(final DeleteListedDeviceThread thread) {
		this.thread = thread;
	}

	public void run() {
		ListActivity.getDeviceManager(thread.listener.activity).save();

		ListActivity.refreshDeviceList(thread.listener.activity);
	}
}
