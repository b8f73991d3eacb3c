/*
 * When a list item is picked, stores its index on the SearchPage, sends message 5 to its worker
 * handler and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.pritevo.def.SearchPage;

public class VideoTypeChoiceListener implements DialogInterface.OnClickListener {

	final SearchPage searchPage;

	VideoTypeChoiceListener(final SearchPage searchPage) {
		this.searchPage = searchPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Button clicks arrive with negative which values (BUTTON_POSITIVE is -1), so only list
		// items reach this branch.
		if (which >= 0) {
			SearchPage.setRecordTypeIndex(searchPage, which);
			Message message = new Message();
			message.what = 5;
			searchPage.workerHandler.sendMessage(message);
			dialog.cancel();
		}
	}
}
