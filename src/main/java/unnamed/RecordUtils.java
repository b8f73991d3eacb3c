package unnamed;

import java.io.File;

// the capture-file helpers under the name FileListAdapter and ThumbnailLoader use
public class RecordUtils {

    public static boolean isImage(File file) {
        return DeviceNameStore.isImage(file);
    }

    public static boolean isVideo(File file) {
        return DeviceNameStore.isVideo(file);
    }

    public static String getSize(File file) {
        return DeviceNameStore.getSize(file);
    }
}
