package unnamed;

/** Told by DeviceManager, on the main thread, when the device records change. */
public interface DeviceListener
{
    void onDeviceStatusChanged(DeviceInfo device, int status);

    void onDevicesRefreshed();

    void onConnectionChanged(boolean connected);
}
