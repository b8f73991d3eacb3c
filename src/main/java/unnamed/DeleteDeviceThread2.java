package unnamed;

import com.pritevo.def.ListActivity;

class DeleteDeviceThread2 extends Thread {
	final DeleteDeviceClickListener2 listener;
	private final int position;

	DeleteDeviceThread2(final DeleteDeviceClickListener2 listener, final String threadName,
			final int position) {
		super(threadName);
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		final boolean result = ListActivity.deleteDevice(listener.activity,
				listener.activity.deviceNames[position]);
		if (result) {
			listener.activity.runOnUiThread(new DeleteDeviceDoneRunnable(this));
		}
	}

}
