/*
 * Drains a search page's stream buffer on a background thread while the page is searching, feeding
 * the data to the page's parser. The thread stops when the search ends or when no stream buffer
 * exists.
 */
package unnamed;

import android.util.Log;

import com.pritevo.def.SearchPage;
import com.video.h264.EyeProtocolParser;

public class SocketReadThread extends Thread {
	final SearchPage page;
	public SocketReadThread(SearchPage page, String name) {
		super(name);
		this.page = page;
	}
	@Override
	public void run() {
		while (SearchPage.isSearching(page)) {
			try {
				if(SearchPage.getStreamBuffer(page) != null) {
					// A full buffer is emptied, dropping its unparsed bytes, so new data has room.
					if(SearchPage.getStreamBuffer(page).isFull()) {
						SearchPage.getStreamBuffer(page).reset();
					}
					EyeProtocolParser.ParserState result = EyeProtocolParser.ParserState.ParserStateSuc;
					int remoteId = SearchPage.getStreamBuffer(page).getRemoteId();
					
					// Parses repeatedly while each pass succeeds, consuming the bytes that pass
					// read so the next one starts after them.
					while (result == EyeProtocolParser.ParserState.ParserStateSuc) {
						int size = SearchPage.getStreamBuffer(page).getDataSize();
						SearchPage.getReceiveBuffer(page).setData(SearchPage.getStreamBuffer(page).getData(),size, remoteId);
						result = page.parseBuffer(SearchPage.getReceiveBuffer(page));
						SearchPage.getStreamBuffer(page).consume(SearchPage.getReceiveBuffer(page).getReadPos());
					}
				} else {
					Log.v("EyeSourceTransNet", "onSocketReaded - parser not init");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
