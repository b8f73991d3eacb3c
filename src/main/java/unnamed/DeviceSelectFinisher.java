package unnamed;

class DeviceSelectFinisher implements Runnable {
    final  DeviceSelectThread connectThread;

    DeviceSelectFinisher(DeviceSelectThread deviceSelectThread) {
        this.connectThread = deviceSelectThread;
    }

    public void run() {
        this.connectThread.holder.activity.recordManager.save();
        this.connectThread.holder.activity.finish();
    }
}
