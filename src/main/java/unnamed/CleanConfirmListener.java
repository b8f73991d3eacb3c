/*
 * On confirm, deletes each file the activity currently lists through DeviceNameStore.delete. It
 * then reloads the listing from the video folder when isVideo is set, and from the image folder
 * otherwise.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.FileManagerActivity;

import java.io.File;

// "clean" confirmed: removes every listed entry and lists the folder again
public class CleanConfirmListener implements DialogInterface.OnClickListener {

    private final FileManagerActivity activity;

    public CleanConfirmListener(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (File file : FileManagerActivity.getFiles(activity)) {
            DeviceNameStore.delete(file);
        }
        // Reloading after the loop lists the folder again from disk, so deleted entries disappear.
        FileManagerActivity.loadFiles(activity, activity.isVideo ? FileManagerActivity.getVideoPathInfo(activity)
                : FileManagerActivity.getImagePathInfo(activity));
    }
}
