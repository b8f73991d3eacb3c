package unnamed;

import android.content.DialogInterface;

// The search dialog was cancelled (back key): stop a running search.
public class DeviceSearchCancelListener implements DialogInterface.OnCancelListener {
	final DeviceSearcher searcher;

	public DeviceSearchCancelListener(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (searcher.searching) {
			searcher.onSearchToggle();
		}
	}
}
