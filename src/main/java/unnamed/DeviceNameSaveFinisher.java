/*
 * Runnable that saves through the activity's record manager, then sets result code 1 with a
 * ListActivity intent and closes that activity.
 */
package unnamed;

import android.content.Intent;

import com.pritevo.def.ListActivity;

class DeviceNameSaveFinisher implements Runnable {
    final  DeviceNameSaveThread saveThread;

    DeviceNameSaveFinisher(DeviceNameSaveThread deviceNameSaveThread) {
        this.saveThread = deviceNameSaveThread;
    }

    public void run() {
        this.saveThread.holder.activity.recordManager.save();
        Intent intent = new Intent(this.saveThread.holder.activity, ListActivity.class);
        // The result must be set before finish(), because a result set afterwards is not delivered
        // to the caller.
        this.saveThread.holder.activity.setResult(1, intent);
        this.saveThread.holder.activity.finish();
    }
}
