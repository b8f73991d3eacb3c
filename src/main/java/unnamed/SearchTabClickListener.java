/*
 * Sends the page's worker handler message 0 for a tap on the start time area of SearchPage, or
 * message 2 for a tap on the end time area.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.pritevo.def.SearchPage;

public class SearchTabClickListener implements View.OnClickListener {
	final SearchPage page;
	public SearchTabClickListener(SearchPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		// The what field of a new Message starts at 0, so any other view is handled like the start
		// area.
		Message msg = new Message();
		// select start date
		if (v == page.startTimeLayout) {
		    msg.what = 0; 
        // select end date
        } else if (v == page.endTimeLayout) {
            msg.what = 2; 
        }
		page.workerHandler.sendMessage(msg);
	}
}
