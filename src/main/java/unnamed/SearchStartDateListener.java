/*
 * Saves the start date picked on SearchPage and refreshes the time text. It then opens a 24-hour
 * time picker set to the current start hour and minute, whose result goes to the page's start-time
 * listener.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import com.pritevo.def.SearchPage;

public class SearchStartDateListener implements DatePickerDialog.OnDateSetListener {
	final SearchPage page;
	public SearchStartDateListener(SearchPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
		// The flag is set here and cleared only when the start date dialog is asked for again, so
		// repeated date callbacks from one dialog open just one time picker.
		if(!SearchPage.isStartPickerShown(page)) {
			SearchPage.setStartPickerShown(page,true);
			SearchPage.setStartYear(page,year);
			SearchPage.setStartMonth(page,monthOfYear);
			SearchPage.setStartDay(page,dayOfMonth);
			SearchPage.refreshTimeText(page);
			Log.e("","show time dialog");
			TimePickerDialog timePickerDialog = new TimePickerDialog(page, SearchPage.getStartTimeListener(page), 
				  SearchPage.getStartHour(page), SearchPage.getStartMinute(page), true);
			timePickerDialog.show();
		}
	}
}
