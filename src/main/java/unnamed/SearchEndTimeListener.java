/*
 * Saves the hour (0–23) and minute picked for the end time into SearchPage and refreshes the
 * displayed time text.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.pritevo.def.SearchPage;

public class SearchEndTimeListener implements TimePickerDialog.OnTimeSetListener{
	final SearchPage page;
	public SearchEndTimeListener(SearchPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onTimeSet(TimePicker view,int hourOfDay, int minute) {
		SearchPage.setEndHour(page,hourOfDay);
		SearchPage.setEndMinute(page,minute);
		SearchPage.refreshTimeText(page);
	}
}
