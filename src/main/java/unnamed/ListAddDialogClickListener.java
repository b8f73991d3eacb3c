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
			Intent i = new Intent(activity, GooLinkAdd.class);
			i.putExtra("comefrom", 0);
			i.putExtra("gengxin", false);
			i.putExtra("addMode", 1);
			activity.startActivity(i);
			break;
		case 1:
			Intent i2 = new Intent(activity, GooLinkAdd.class);
			i2.putExtra("comefrom", 0);
			i2.putExtra("gengxin", false);
			i2.putExtra("addMode", 2);
			activity.startActivity(i2);
			break;
		case 2:
			WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			if (AppConfig.multicastLock == null) {
				AppConfig.multicastLock = wm.createMulticastLock("test wifi");
			}
			activity.deviceListRefresher = new DeviceSearcher();
			activity.deviceListRefresher.showSearchDialog(activity);
			break;
		default:
		}
	}
}
