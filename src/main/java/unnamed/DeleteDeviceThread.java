/*
 * Deletes the activity's current device away from the UI thread. Only a successful delete
 * schedules DeleteDeviceUiRunnable on the UI thread; a failed delete ends the thread with no
 * message.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

class DeleteDeviceThread extends Thread
{
	final DeleteDeviceClickListener parent;
	
    DeleteDeviceThread(DeleteDeviceClickListener listener, String name)
    {
        super(name);
        parent = listener;
    }

    @Override
    public void run()
    {
        if(GooLinkAdd.deleteDevice(parent.activity, parent.activity.currentDeviceName))
        {
            parent.activity.runOnUiThread(new DeleteDeviceUiRunnable(this));
            return;
        } else
        {
            return;
        }
    }
}
