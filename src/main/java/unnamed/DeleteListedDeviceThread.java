/*
 * Background thread that deletes the listed device by name through ListActivity. Only when that
 * call reports success does it hand the save and list refresh to the UI thread.
 */
package unnamed;

import com.pritevo.def.ListActivity;

class DeleteListedDeviceThread extends Thread {
	final DeleteListedDeviceClickListener listener;
	private final int position;

	DeleteListedDeviceThread(final DeleteListedDeviceClickListener listener, final String threadName,
			final int position) {
		super(threadName);
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		if (ListActivity.deleteDevice(listener.activity,
				listener.activity.deviceNames[position])) {
			listener.activity.runOnUiThread(new DeleteDeviceDoneRunnable(this));
		}
	}

}
