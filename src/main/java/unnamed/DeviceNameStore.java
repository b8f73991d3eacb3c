/*
 * Static helpers for capture files under StorageInitializer's image and video roots: renaming a
 * device's folders, classifying files by extension, finding a recording's thumbnail, formatting
 * sizes and names, and deleting recursively. delete relies on isVideo and getThumbnail so that a
 * recording's .jpg goes with it. It checks AppState.excludedPaths before each removal.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

// the capture-file helpers (also reached as RecordUtils and FileNameHelper)
public class DeviceNameStore {

    // a device rename renames its folders under image/ and video/
    public static void rename(String oldName, String newName) {
        // A null name or an unchanged name leaves both roots untouched.
        if (oldName == null || newName == null || oldName.equals(newName)) {
            return;
        }
        File[] roots = {StorageInitializer.imageDir, StorageInitializer.videoDir};
        for (File root : roots) {
            if (root == null) {
                continue;
            }
            File from = new File(root, oldName);
            File to = new File(root, newName);
            // Only an existing folder is moved, and an existing target is never replaced, so on a
            // clash both folders stay. The result of renameTo is not checked.
            if (from.isDirectory() && !to.exists()) {
                from.renameTo(to);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension is lower-cased so "CLIP.MP4" matches. A name without a dot gives "", which
        // matches no type, and "a.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isImage(File file) {
        String ext = extension(file);
        // The isFile test makes a folder or a missing path false even when it is named x.jpg.
        return file.isFile() && (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("bmp"));
    }

    public static boolean isVideo(File file) {
        String ext = extension(file);
        return file.isFile() && (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("h264"));
    }

    // a recording's thumbnail: the same name with .jpg, beside it
    public static File getThumbnail(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return new File(file.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + ".jpg");
    }

    public static String getSize(File file) {
        long size = file.length();
        // Worked values: 512 gives "512B", 1536 gives "1.5KB" and 3145728 gives "3.0MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0));
    }

    // a capture named yyyyMMddHHmmss.ext shows as its date and time; other names stay as they are
    public static String getDisplayName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        // Only exactly 14 digits are converted. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over rather than throw.
        if (base.matches("\\d{14}")) {
            try {
                SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(in.parse(base));
            } catch (java.text.ParseException e) {
                return fileName;
            }
        }
        return fileName;
    }

    // deletes a file or folder, keeping a recording in progress (AppState.excludedPaths)
    public static void delete(File file) {
        // Children go first so that a folder is empty before its own delete. listFiles gives null
        // for a plain file, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // An excluded path is kept. A folder holding it then stays non-empty, so File.delete on
        // that folder fails and leaves it in place.
        for (String path : AppState.excludedPaths) {
            if (path.equals(file.getPath())) {
                return;
            }
        }
        if (isVideo(file)) {
            getThumbnail(file).delete();
        }
        file.delete();
    }
}
