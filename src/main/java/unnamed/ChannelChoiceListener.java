/*
 * Saves the channel picked in the channel dialog on SearchPage and sends message 4 to the page's
 * worker handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.pritevo.def.SearchPage;

public class ChannelChoiceListener implements DialogInterface.OnClickListener
{
	final SearchPage page;
	ChannelChoiceListener(SearchPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
    {
		// Button presses pass negative which values, so only a pick from the list is saved.
		if(which >= 0) {
			SearchPage.setChannelIndex(page,which);
			Message msg = new Message();
			msg.what = 4;
			page.workerHandler.sendMessage(msg);
			dialog.cancel();
		}
    }
}
