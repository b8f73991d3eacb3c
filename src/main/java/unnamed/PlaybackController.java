/*
 * Resolves the record name to a registered device and, if one is found, builds a channel source
 * that carries that device's connection info; setRecordName must be called before getSource.
 */
package unnamed;

import com.pritevo.def.RecordPlay;

/** Builds the source of a remote playback; the source carries RecordPlay as its listener. */
public class PlaybackController {
    private final ItemListener listener;
    private String recordName;

    public PlaybackController(RecordPlay play) {
        this.listener = play;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public EyeSource getSource(byte channel) {
        DeviceInfo info = DeviceManager.getInstance().findDevice(recordName);
        // Null comes back both for an unknown device and when create yields no source.
        if (info == null) {
            return null;
        }
        EyeSource source = EyeSource.create(recordName, channel);
        if (source != null) {
            source.setDevName(recordName);
            source.setConnectInfo(info.getConnectInfo());
            source.setListener(listener);
        }
        return source;
    }
}
