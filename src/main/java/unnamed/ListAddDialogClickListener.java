/*
 * Handles the choice made in the add-device dialog, where the item index selects the route.
 * Indexes 0 and 1 open GooLinkAdd with addMode 1 or 2, and index 2 starts a device search.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.def.ListActivity;

public class ListAddDialogClickListener implements
		DialogInterface.OnClickListener {
	final ListActivity activity;

	public ListAddDialogClickListener(final ListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent uidIntent = new Intent(activity, GooLinkAdd.class);
			uidIntent.putExtra("comefrom", 0);
			uidIntent.putExtra("gengxin", false);
			uidIntent.putExtra("addMode", 1);
			activity.startActivity(uidIntent);
			break;
		case 1:
			Intent ipIntent = new Intent(activity, GooLinkAdd.class);
			ipIntent.putExtra("comefrom", 0);
			ipIntent.putExtra("gengxin", false);
			ipIntent.putExtra("addMode", 2);
			activity.startActivity(ipIntent);
			break;
		case 2:
			WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			// The multicast lock is created once and kept in shared AppConfig state, so later
			// searches reuse it rather than creating another.
			if (AppConfig.multicastLock == null) {
				AppConfig.multicastLock = wm.createMulticastLock("test wifi");
			}
			// The searcher is stored on the activity before its dialog is shown.
			activity.deviceListRefresher = new DeviceSearcher();
			activity.deviceListRefresher.showSearchDialog(activity);
			break;
		default:
		}
	}
}
