/*
 * Background add of a new device for the save click listener. When the server accepts it, the name
 * is stored under "deviceName", status is updated for the last record index, and
 * DeviceNameSaveFinisher runs on the UI thread. If the server refuses, the local record is
 * removed.
 */
package unnamed;

import android.content.SharedPreferences;

import com.pritevo.def.GooLinkAdd;

class DeviceNameSaveThread extends Thread {
    final SaveRecordClickListener holder;
    private final String deviceName;

    DeviceNameSaveThread(SaveRecordClickListener listener, String threadName, String deviceName) {
        super(threadName);
        this.holder = listener;
        this.deviceName = deviceName;
    }

    public void run() {
        if (GooLinkAdd.addDevice(this.holder.activity, this.deviceName)) {
            SharedPreferences.Editor edit = this.holder.activity.prefs.edit();
            edit.putString("deviceName", this.deviceName);
            edit.commit();
            GooLinkAdd.handleStatus(this.holder.activity, this.holder.activity.recordManager.count() - 1);
            this.holder.activity.runOnUiThread(new DeviceNameSaveFinisher(this));
            return;
        }
        this.holder.activity.recordManager.removeRecord(this.deviceName);
    }
}
