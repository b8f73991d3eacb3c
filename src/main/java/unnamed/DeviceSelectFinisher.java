/*
 * UI-thread step after DeviceSelectThread succeeds: it saves the device list and then closes the
 * activity.
 */
package unnamed;

class DeviceSelectFinisher implements Runnable {
    final  DeviceSelectThread editThread;

    DeviceSelectFinisher(DeviceSelectThread deviceSelectThread) {
        this.editThread = deviceSelectThread;
    }

    public void run() {
        this.editThread.holder.activity.recordManager.save();
        this.editThread.holder.activity.finish();
    }
}
