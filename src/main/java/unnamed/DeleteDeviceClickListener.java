/*
 * Handles confirmation of a device delete: signed-in users get a background delete thread named
 * after the device, otherwise the record is removed from the local DeviceManager, saved, a toast
 * shown and the screen returned to the list.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pritevo.def.GooLinkAdd;

public class DeleteDeviceClickListener implements android.content.DialogInterface.OnClickListener
{
	final GooLinkAdd activity;
	
    public DeleteDeviceClickListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(AppConfig.signedIn)
        {
            new DeleteDeviceThread(this, (new StringBuilder("Delete Dev ")).append(activity.currentDeviceName).toString()).start();
            return;
        }
        DeviceManager manager = DeviceManager.getInstance();
        // The assert runs only when Java assertions are enabled, so a loaded manager is a
        // precondition, not a check.
        assert manager.isLoaded();
        manager.removeRecord(activity.currentDeviceName);
        manager.save();
        Toast.makeText(activity, activity.getResources().getText(com.pritevo.topsview.R.string.deletesuccess), Toast.LENGTH_SHORT).show();
        GooLinkAdd.returnToList(activity);
    }
}
