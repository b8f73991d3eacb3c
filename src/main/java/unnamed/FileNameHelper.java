package unnamed;

// the display name under the name FileListAdapter uses
public class FileNameHelper {

    public static String getDisplayName(String fileName) {
        return DeviceNameStore.getDisplayName(fileName);
    }
}
