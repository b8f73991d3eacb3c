package unnamed;

import com.pritevo.def.GooLinkAdd;

class DeviceSelectThread extends Thread {
    final  SaveRecordClickListener holder;
    private final String deviceName;

    DeviceSelectThread(SaveRecordClickListener listener, String str, String str2) {
        super(str);
        this.holder = listener;
        this.deviceName = str2;
    }

    public void run() {
        if (GooLinkAdd.editDeviceRecord(this.holder.activity, this.deviceName, null)) {
            int i = 0;
            while (i < 4) {
                if (AppConfig.deviceIds[i] != null && AppConfig.deviceIds[i].equals(this.holder.activity.deviceName)) {
                    AppConfig.deviceIds[i] = this.deviceName;
                }
                i++;
            }
            if (!this.deviceName.equals(this.holder.activity.deviceName)) {
                DeviceNameStore.rename(this.holder.activity.deviceName, this.deviceName);
            }
            DeviceInfo findRecord;
            if (this.deviceName.equals(this.holder.activity.deviceName)) {
                findRecord = this.holder.activity.recordManager.findRecord(this.deviceName);
            } else {
                this.holder.activity.recordManager.removeRecord(this.holder.activity.deviceName);
                findRecord = this.holder.activity.recordManager.createRecord(this.deviceName);
            }
            GooLinkAdd.fillRecord(this.holder.activity, findRecord);
            this.holder.activity.runOnUiThread(new DeviceSelectFinisher(this));
        }
    }
}
