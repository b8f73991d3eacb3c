package unnamed;

import java.util.TimerTask;

// Ends the LAN search after its time (15 s); the receive loop leaves at its next timeout.
public class SearchTimeoutTask extends TimerTask {
	final DeviceSearcher searcher;

	public SearchTimeoutTask(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public void run() {
		searcher.searchFinished = true;
	}
}
