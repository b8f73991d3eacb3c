/*
 * Runs on the UI thread after a successful delete. It saves the record manager before returning
 * the activity to its list.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

class DeleteDeviceUiRunnable implements Runnable
{
	final DeleteDeviceThread owner;

    DeleteDeviceUiRunnable(DeleteDeviceThread thread)
    {
        owner = thread;
    }

    @Override
    public void run()
    {
        owner.parent.activity.recordManager.save();
        GooLinkAdd.returnToList(owner.parent.activity);
    }
}
