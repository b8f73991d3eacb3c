/*
 * Sets up shared static folder paths from a context; init must run before the getters, which call
 * mkdirs again on each call so that a folder removed after init exists before use.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

// the media root on external storage, with image/ and video/ under it
public class StorageInitializer {

    public static Context appContext;
    public static File rootDir;
    public static File imageDir;
    public static File videoDir;

    public static void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an activity in a
        // static field.
        appContext = context.getApplicationContext();
        rootDir = new File(Environment.getExternalStorageDirectory(), "topsview");
        imageDir = new File(rootDir, "image");
        videoDir = new File(rootDir, "video");
        imageDir.mkdirs();
        videoDir.mkdirs();
    }

    public static File getImageDir() {
        imageDir.mkdirs();
        return imageDir;
    }

    public static File getVideoDir() {
        videoDir.mkdirs();
        return videoDir;
    }
}
