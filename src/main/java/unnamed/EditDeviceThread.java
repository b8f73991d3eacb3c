/*
 * Background edit started by the main handler when signed in. After the server accepts, it updates
 * the slot ids, the name store and the record the same way DeviceSelectThread does, but it saves
 * and finishes directly on this thread. A refused edit leaves local state untouched.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

class EditDeviceThread extends Thread {
    final MainMessageHandler handler;
    private final String deviceName;

    EditDeviceThread(MainMessageHandler mainMessageHandler, String threadName, String deviceName) {
        super(threadName);
        this.handler = mainMessageHandler;
        this.deviceName = deviceName;
    }

    public void run() {
        if (GooLinkAdd.editDeviceRecord(this.handler.activity, this.deviceName, null)) {
            int i = 0;
            // Only the first four entries of AppConfig.deviceIds are scanned, and null slots are
            // skipped before equals is called.
            while (i < 4) {
                if (AppConfig.deviceIds[i] != null && AppConfig.deviceIds[i].equals(this.handler.activity.deviceName)) {
                    AppConfig.deviceIds[i] = this.deviceName;
                }
                i++;
            }
            if (!this.deviceName.equals(this.handler.activity.deviceName)) {
                DeviceNameStore.rename(this.handler.activity.deviceName, this.deviceName);
            }
            DeviceInfo record;
            // Renaming removes the old record before creating the new one; keeping the same name
            // reuses the record that was found.
            if (this.deviceName.equals(this.handler.activity.deviceName)) {
                record = this.handler.activity.recordManager.findRecord(this.deviceName);
            } else {
                this.handler.activity.recordManager.removeRecord(this.handler.activity.deviceName);
                record = this.handler.activity.recordManager.createRecord(this.deviceName);
            }
            GooLinkAdd.fillRecord(this.handler.activity, record);
            this.handler.activity.recordManager.save();
            this.handler.activity.finish();
        }
    }
}
