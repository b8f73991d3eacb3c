/*
 * Registers a newly created device record with the server off the UI thread, then commits or
 * undoes it locally. On success it stores the name under "deviceName", updates status for the last
 * record index, saves the list and closes the add screen with result code 1. On failure it removes
 * the record that the caller created before starting the thread.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.def.ListActivity;

class AddRecordThread extends Thread {
    final  MainMessageHandler handler;
    private final String deviceName;
    private final DeviceManager recordManager;

    AddRecordThread(MainMessageHandler mainMessageHandler, String threadName, String deviceName, DeviceManager deviceManager) {
        super(threadName);
        this.handler = mainMessageHandler;
        this.deviceName = deviceName;
        this.recordManager = deviceManager;
    }

    public void run() {
        if (GooLinkAdd.addDevice(this.handler.activity, this.deviceName)) {
            SharedPreferences.Editor edit = this.handler.activity.prefs.edit();
            edit.putString("deviceName", this.deviceName);
            edit.commit();
            // count() - 1 is the last record index. With five records it passes 4.
            GooLinkAdd.handleStatus(this.handler.activity, this.recordManager.count() - 1);
            this.recordManager.save();
            Intent intent = new Intent(this.handler.activity, ListActivity.class);
            this.handler.activity.setResult(1, intent);
            this.handler.activity.finish();
            return;
        }
        this.recordManager.removeRecord(this.deviceName);
    }
}
