/*
 * Saves the hour (0–23) and minute picked for the start time into SearchPage, then refreshes the
 * displayed time text.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.pritevo.def.SearchPage;

public class SearchStartTimeListener implements TimePickerDialog.OnTimeSetListener {
	final SearchPage page;
	public SearchStartTimeListener(SearchPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onTimeSet(TimePicker view,int hourOfDay, int minute) {
		SearchPage.setStartHour(page,hourOfDay);
		SearchPage.setStartMinute(page,minute);
		SearchPage.refreshTimeText(page);
	}
	
}
