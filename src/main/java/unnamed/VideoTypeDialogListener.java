/*
 * On click, opens a single-choice dialog of record type names with the current index checked. The
 * list and both buttons share VideoTypeChoiceListener, whose which >= 0 check means only item taps
 * change the selection.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.pritevo.def.SearchPage;
import com.pritevo.topsview.R;

public class VideoTypeDialogListener implements View.OnClickListener {
	
	final SearchPage searchPage;

	public VideoTypeDialogListener(final SearchPage searchPage) {
		this.searchPage = searchPage;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(searchPage).setTitle(
				 searchPage.getString(R.string.videotype))
				.setSingleChoiceItems(SearchPage.getRecordTypeNames(searchPage),
							 SearchPage.getRecordTypeIndex(searchPage),
						new VideoTypeChoiceListener(searchPage))
				.setPositiveButton("",
						new VideoTypeChoiceListener(searchPage))
				.setNegativeButton("",
						new VideoTypeChoiceListener(searchPage)).show();
	}

}
