/*
 * Applies a device edit or rename for the save click listener once the server accepts it, then
 * passes saving and closing to DeviceSelectFinisher on the UI thread. A refused edit changes
 * nothing locally.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

class DeviceSelectThread extends Thread {
    final  SaveRecordClickListener holder;
    private final String deviceName;

    DeviceSelectThread(SaveRecordClickListener listener, String threadName, String deviceName) {
        super(threadName);
        this.holder = listener;
        this.deviceName = deviceName;
    }

    public void run() {
        if (GooLinkAdd.editDeviceRecord(this.holder.activity, this.deviceName, null)) {
            int i = 0;
            // Rewrites any of the first four slots that hold the old name. For example, with old
            // "A" and new "B", slots [A, null, A, C] become [B, null, B, C].
            while (i < 4) {
                if (AppConfig.deviceIds[i] != null && AppConfig.deviceIds[i].equals(this.holder.activity.deviceName)) {
                    AppConfig.deviceIds[i] = this.deviceName;
                }
                i++;
            }
            if (!this.deviceName.equals(this.holder.activity.deviceName)) {
                DeviceNameStore.rename(this.holder.activity.deviceName, this.deviceName);
            }
            DeviceInfo record;
            // An unchanged name keeps the existing record. A new name drops the old record and
            // then creates one under the new key.
            if (this.deviceName.equals(this.holder.activity.deviceName)) {
                record = this.holder.activity.recordManager.findRecord(this.deviceName);
            } else {
                this.holder.activity.recordManager.removeRecord(this.holder.activity.deviceName);
                record = this.holder.activity.recordManager.createRecord(this.deviceName);
            }
            GooLinkAdd.fillRecord(this.holder.activity, record);
            this.holder.activity.runOnUiThread(new DeviceSelectFinisher(this));
        }
    }
}
