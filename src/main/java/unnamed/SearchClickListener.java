/*
 * Starts a record search when the search button is clicked, after checking that the chosen start
 * time is not later than the end time. On a valid range it empties the previous results, shows an
 * indeterminate progress dialog and launches SearchThread to run the search. It also schedules
 * SearchPollTask to watch the search once per second. Both helpers reach the page through this
 * listener's searchPage field.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.pritevo.def.SearchPage;
import com.pritevo.topsview.R;

import java.util.Timer;

public class SearchClickListener implements View.OnClickListener {

	final SearchPage searchPage;

	public SearchClickListener(final SearchPage searchPage) {
		this.searchPage = searchPage;
	}

	@Override
	public void onClick(View v) {
		// The checks compare one field at a time, from year down to minute, each only when all
		// larger fields are equal. Seconds are never compared, so equal start and end times pass.
		if (SearchPage.getStartYear(searchPage) > SearchPage.getEndYear(searchPage)) {
			Toast.makeText(searchPage, searchPage.getString(R.string.daterror), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ((SearchPage.getStartMonth(searchPage) > SearchPage.getEndMonth(searchPage))
				&& (SearchPage.getStartYear(searchPage) == SearchPage.getEndYear(searchPage))) {
			Toast.makeText(searchPage, searchPage.getString(R.string.daterror), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ((SearchPage.getStartDay(searchPage) > SearchPage.getEndDay(searchPage))
				&& (SearchPage.getStartMonth(searchPage) == SearchPage.getEndMonth(searchPage))
				&& (SearchPage.getStartYear(searchPage) == SearchPage.getEndYear(searchPage))) {
			Toast.makeText(searchPage, searchPage.getString(R.string.daterror), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ((SearchPage.getStartHour(searchPage) > SearchPage.getEndHour(searchPage))
				&& (SearchPage.getStartMonth(searchPage) == SearchPage.getEndMonth(searchPage))
				&& (SearchPage.getStartYear(searchPage) == SearchPage.getEndYear(searchPage))
				&& (SearchPage.getStartDay(searchPage) == SearchPage.getEndDay(searchPage))) {
			Toast.makeText(searchPage, searchPage.getString(R.string.daterror), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Example: with the same year, month, day and hour, a start minute of 30 and an end minute
		// of 20 fail only this check and show the date error.
		if ((SearchPage.getStartMinute(searchPage) > SearchPage.getEndMinute(searchPage))
				&& (SearchPage.getStartHour(searchPage) == SearchPage.getEndHour(searchPage))
				&& (SearchPage.getStartMonth(searchPage) == SearchPage.getEndMonth(searchPage))
				&& (SearchPage.getStartYear(searchPage) == SearchPage.getEndYear(searchPage))
				&& (SearchPage.getStartDay(searchPage) == SearchPage.getEndDay(searchPage))) {
			Toast.makeText(searchPage, searchPage.getString(R.string.daterror), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		SearchPage.setRecordCount(searchPage, 0);
		SearchPage.getRecordList(searchPage).clear();
		SearchPage.setProgressDialog(searchPage, ProgressDialog.show(searchPage,
				searchPage.getText(R.string.wait), searchPage
						.getString(R.string.searching), true));
		new SearchThread(this, "searchRec").start();
		// The wait counter is zeroed before the timer is scheduled, so SearchPollTask counts from
		// zero. Its first tick runs at once, then every 1000 ms.
		SearchPage.setWaitSeconds(searchPage, 0);
		searchPage.searchTimer = new Timer();
		searchPage.searchTimer.schedule(new SearchPollTask(this), 0, 1000);
	}

}
