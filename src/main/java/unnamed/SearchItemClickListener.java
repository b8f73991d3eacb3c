/*
 * Passes the position of a tapped row in the search dialog's list to that dialog's
 * DeviceSearchCallback; the row id is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchDialog dialog;
	
	SearchItemClickListener(SearchDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		dialog.listener.onDeviceSelected(position);		
	}

}
