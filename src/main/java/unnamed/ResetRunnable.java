package unnamed;

// Body of the "WlanSearchDevices" thread: clears the stop request of a previous search, then searches.
public class ResetRunnable implements Runnable {
	final DeviceSearcher searcher;

	public ResetRunnable(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public void run() {
		searcher.stopRequested = false;
		searcher.searchDevices();
	}
}
