/*
 * Does SearchPage's UI work when asked. Codes 0 and 2 clear the start or end picker flag and open
 * dialog 1 or 3. Code 4 shows the chosen channel's name. Code 5 turns the record type index into a
 * mask and shows the type's name.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritevo.def.SearchPage;

public class SearchPageHandler extends Handler {
	final SearchPage page;
	public SearchPageHandler(SearchPage page) {
		super();
		this.page = page;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			Log.e("","showDialog");
			SearchPage.setStartPickerShown(page,false);
			page.showDialog(1);
			break;
		case 2:
			SearchPage.setEndPickerShown(page,false);
			page.showDialog(3);
			break;
		case 4:
			// Needs a channel index that lies within the array of channel names.
			SearchPage.getChannelText(page).setText(SearchPage.getChannelNames(page)[SearchPage.getChannelIndex(page)]);
			break;
		case 5:
			// Index 0 sets all eight bits (255), and indices 1–4 each set one bit: 1, 2, 4, 8. Any
			// other index leaves the mask as it was.
			switch(SearchPage.getRecordTypeIndex(page)) {
			case 0: 
				SearchPage.setRecordMask(page,255);
				break;
			case 1: 
				SearchPage.setRecordMask(page,1);
				break;
			case 2: 
				SearchPage.setRecordMask(page,2);
				break;
			case 3: 
				SearchPage.setRecordMask(page,4);
				break;
			case 4: 
				SearchPage.setRecordMask(page,8);
				break;
			}
			page.recordTypeText.setText(SearchPage.getRecordTypeNames(page)[SearchPage.getRecordTypeIndex(page)]);
			break;
		}
	}
}
