/*
 * Saves the end date picked on SearchPage and refreshes the time text. It then opens a 24-hour
 * time picker set to the current end hour and minute, whose result goes to the page's end-time
 * listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.pritevo.def.SearchPage;

public class SearchEndDateListener implements DatePickerDialog.OnDateSetListener {
	final SearchPage page;
	public SearchEndDateListener(SearchPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
		// The shown flag is set here and cleared only when the end date dialog is asked for again,
		// so repeated date callbacks open just one time picker.
		if(!SearchPage.isEndPickerShown(page)) {
			SearchPage.setEndPickerShown(page,true);
			SearchPage.setEndYear(page,year);
			SearchPage.setEndMonth(page,monthOfYear);
			SearchPage.setEndDay(page,dayOfMonth);
			SearchPage.refreshTimeText(page);
			TimePickerDialog timePickerDialog = new TimePickerDialog(page, SearchPage.getEndTimeListener(page), 
                    SearchPage.getEndHour(page), SearchPage.getEndMinute(page), true);
			timePickerDialog.show();
		}
	}
}
