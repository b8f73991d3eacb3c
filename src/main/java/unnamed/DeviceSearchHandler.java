package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pritevo.topsview.R;

// LAN-search results on the main thread: 11 = the list of found device IDs (obj, arg2 = count);
// 13 = finished with devices found; 10 = nothing found (the title shows 0) or not on Wi-Fi (also a toast).
public class DeviceSearchHandler extends Handler {
	final DeviceSearcher searcher;

	public DeviceSearchHandler(DeviceSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public void handleMessage(Message msg) {
		DeviceSearcher s = searcher;
		if (msg.what == 11) {
			s.adapter.setItems((String[]) msg.obj, msg.arg2);
			s.adapter.notifyDataSetChanged();
		} else if (msg.what == 13 || msg.what == 10) {
			if (s.searchTimer != null) {
				s.searchTimer.cancel();
			}
			s.searching = false;
			if (s.searchDialog == null) {
				return;
			}
			s.searchDialog.setDialogTitle(s.context.getText(R.string.search_num).toString() + ":" + s.deviceCount);
			s.searchDialog.setProgressVisibility(View.GONE);
			s.searchDialog.setCancelText(s.context.getString(R.string.start_search));
			NetworkInfo wifi = ((ConnectivityManager) s.context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (msg.what == 10 && (wifi == null || wifi.getState() != NetworkInfo.State.CONNECTED)) {
				Toast.makeText(s.context, R.string.not_at_wifi, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
