/*
 * Opens the RecordPlay screen for a tapped row of the search results. It passes the device name,
 * the record's file name and the RecordFile itself as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pritevo.def.RecordPlay;
import com.pritevo.def.SearchPage;
import com.gooclinet.adapter.RecordFile;

import java.io.Serializable;

public class RecordItemClickListener implements AdapterView.OnItemClickListener {

	final SearchPage searchPage;

	public RecordItemClickListener(final SearchPage searchPage) {
		this.searchPage = searchPage;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The index is stored first because both lookups below read it back through
		// getSelectedRecord. A position outside the record list makes elementAt throw.
		SearchPage.setSelectedRecord(searchPage, position);
		
		String fileName = ((RecordFile) SearchPage.getRecordList(searchPage).elementAt(SearchPage.getSelectedRecord(searchPage))).fileName;
		Intent intent = new Intent(searchPage, RecordPlay.class);
		intent.putExtra("recordName", searchPage.m_device_info.getName());
		intent.putExtra("fileName", fileName);
		intent.putExtra("recordFile", (Serializable)SearchPage.getRecordList(searchPage).elementAt(SearchPage.getSelectedRecord(searchPage)));
		
		searchPage.startActivity(intent);
	}

}
