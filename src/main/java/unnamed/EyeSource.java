package unnamed;

/**
 * One channel of one device as played by a video view: the device key (record name), the channel and how to reach the device.
 */
public class EyeSource {
    private String devName;
    private final byte channel;
    private DeviceInfo connectInfo;
    private boolean selected;
    private ItemListener listener;

    private EyeSource(String devName, byte channel) {
        this.devName = devName;
        this.channel = channel;
    }

    public static EyeSource create(String devName, byte channel) {
        if (devName == null) {
            return null;
        }
        return new EyeSource(devName, channel);
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDeviceId() {
        return devName;
    }

    public String getIdentity() {
        return devName;
    }

    public byte getChannel() {
        return channel;
    }

    public int getIndex() {
        return channel;
    }

    public DeviceInfo getConnectInfo() {
        return connectInfo;
    }

    public void setConnectInfo(DeviceInfo connectInfo) {
        this.connectInfo = connectInfo;
    }

    /** the listener of a playback session, which RecordPlay cannot pass to startPlay */
    public ItemListener getListener() {
        return listener;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
