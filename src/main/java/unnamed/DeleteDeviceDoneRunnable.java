package unnamed;

import com.pritevo.def.ListActivity;

class DeleteDeviceDoneRunnable implements Runnable {
	final DeleteDeviceThread2 thread;

	DeleteDeviceDoneRunnable(final DeleteDeviceThread2 thread) {
		this.thread = thread;
	}

	public void run() {
		ListActivity.getDeviceManager(thread.listener.activity).save();

		ListActivity.refreshDeviceList(thread.listener.activity);
	}
}
