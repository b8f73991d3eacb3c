/*
 * Background thread that marks the page as searching, clears its record-requested flag and then
 * calls triggerSearch, so the search runs off the click handler's thread.
 */
package unnamed;

import com.pritevo.def.SearchPage;

class SearchThread extends Thread {
	final SearchClickListener owner;

	SearchThread(SearchClickListener searchClickListener, String name) {
		super(name);
		this.owner = searchClickListener;
	}

	@Override
	public void run() {
		SearchPage.setSearching(owner.searchPage, true);
		SearchPage.setRecordRequested(owner.searchPage, false);
		SearchPage.triggerSearch(owner.searchPage);
	}
}
