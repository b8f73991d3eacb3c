/*
 * Redraws a file list on demand: a message whose what is 0 makes the held adapter notify its
 * views, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final FileListAdapter adapter;
	
	RefreshHandler(FileListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 0) {
			this.adapter.notifyDataSetChanged();
		}
	}

}
