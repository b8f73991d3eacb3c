/*
 * Handles the choice made in the add-device dialog: items 0 and 1 open the add screen with addMode
 * 1 or 2, item 2 starts a local device search, and any other index does nothing. Item positions
 * must match the order of the dialog's entries.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.def.MainActivity;

public class AddDeviceDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	public AddDeviceDialogListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent addIntent = null;
		switch (which) {
        case 0:
            // Options 0 and 1 build the same intent except for the addMode value.
            addIntent = new Intent(MainActivity.getContext(activity),GooLinkAdd.class);
            addIntent.putExtra("comefrom", 0);
            addIntent.putExtra("gengxin", false);
            addIntent.putExtra("addMode", 1);
            activity.startActivity(addIntent);        
                  break;
        case 1:
            addIntent = new Intent(MainActivity.getContext(activity),GooLinkAdd.class);
            addIntent.putExtra("comefrom", 0);
            addIntent.putExtra("gengxin", false);
            addIntent.putExtra("addMode", 2);
            
            activity.startActivity(addIntent);
                   break;
           case 2:
        	   // The multicast lock is created only once and kept in shared AppConfig state; it is
        	   // not acquired here.
        	   if(AppConfig.multicastLock==null) {
        		   AppConfig.multicastLock=((WifiManager)activity.getSystemService(Context.WIFI_SERVICE)).createMulticastLock("test wifi");
        	   }
        	   // Each search replaces the activity's previous searcher.
        	   activity.deviceSearcher = new DeviceSearcher();
        	   activity.deviceSearcher.showSearchDialog(MainActivity.getContext(activity));
        	   break;
        default:
            break;
		}
	}

}
