/*
 * Timer task that counts the seconds of an active search and notifies the page's uiHandler once
 * sixty have passed.
 */
package unnamed;

import com.pritevo.def.SearchPage;

import java.util.TimerTask;

class SearchPollTask extends TimerTask {
	final SearchClickListener owner;

	SearchPollTask(SearchClickListener searchClickListener) {
		this.owner = searchClickListener;
	}

	@Override
	public void run() {
		if (SearchPage.isSearching(owner.searchPage)) {
			SearchPage.setWaitSeconds(owner.searchPage, SearchPage.getWaitSeconds(owner.searchPage) + 1);
			// From the 60th counted tick on, every tick while searching stays true sends message 1
			// if the record list is empty and 0 otherwise.
			if (SearchPage.getWaitSeconds(owner.searchPage) < 60) {
				return;
			}
			if (SearchPage.getRecordList(owner.searchPage).size() <= 0) {
				owner.searchPage.uiHandler.sendEmptyMessage(1);
			} else {
				owner.searchPage.uiHandler.sendEmptyMessage(0);
			}
		}
		return;
	}
}
