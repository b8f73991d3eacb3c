/*
 * Receives the outcome of a record search on SearchPage. Only while the page's searching flag is
 * set does a message clear it, cancel the progress dialog and report the result in a toast. A
 * second result message that arrives after the flag was cleared therefore only closes the stream
 * and the timer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritevo.def.SearchPage;
import com.pritevo.topsview.R;

public class SearchResultHandler extends Handler {
	final SearchPage page;
	public SearchResultHandler(SearchPage page) {
		super();
		this.page = page;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;     
        // This runs before the switch, so the stream is closed and the timer cancelled for every
        // code, including codes the switch does not handle.
        SearchPage.closeStream(page);
        if(page.searchTimer != null) {
	        page.searchTimer.cancel();
        }
        switch (what) {
	         // Code 0 reports success with the record count and shows the list even when that
	         // count is zero.
	         case 0:
	        	 if(SearchPage.isSearching(page)) {
	        		 SearchPage.setSearching(page,false);
		        	 if(SearchPage.getProgressDialog(page) != null)
	                    SearchPage.getProgressDialog(page).cancel();
	                Toast.makeText(page,page.getString(R.string.searchss)+":"+SearchPage.getRecordList(page).size(), Toast.LENGTH_SHORT).show();
	                SearchPage.showRecords(page);
	        	 }
                break;
	         // Code 1 shows the records only if some were found; otherwise it shows a failure
	         // toast.
	         case 1:
	        	 if(SearchPage.isSearching(page)) {
	        		 SearchPage.setSearching(page,false);
	        		 if(SearchPage.getProgressDialog(page)!= null)
	                	 SearchPage.getProgressDialog(page).cancel();
	                if(SearchPage.getRecordList(page).size() >0) {
	                    Toast.makeText(page,page.getString(R.string.searchss)+":"+SearchPage.getRecordList(page).size(), Toast.LENGTH_SHORT).show();
	                    SearchPage.showRecords(page);
	                 } else{
	                    Toast.makeText(page, page.getString(R.string.searchf), Toast.LENGTH_SHORT).show();
	                 }
	        	 }
                break;
	         // Code 2 only shows the searchnul message and shows no records.
	         case 2:
	        	 if(SearchPage.isSearching(page)) {
	        		 SearchPage.setSearching(page,false);
		            if(SearchPage.getProgressDialog(page) != null)
		            	SearchPage.getProgressDialog(page).cancel();
		            Toast.makeText(page,page.getString(R.string.searchnul), Toast.LENGTH_SHORT).show();
	        	 }
	        	 break;
	     default:
	    	 break;
	    }
	}
}
