/*
 * Handles the confirm button of a delete dialog for one row of FileManagerActivity. The row
 * position is fixed when the listener is made, and the current image or video folder is listed
 * again once the delete is done.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.FileManagerActivity;

// "delete" confirmed: removes the tapped entry and lists the folder again
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final FileManagerActivity activity;
    private final int position;

    public DeleteConfirmListener(FileManagerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position must still index the activity's current file array. DeviceNameStore.delete
        // removes a folder together with everything inside it.
        DeviceNameStore.delete(FileManagerActivity.getFiles(activity)[position]);
        FileManagerActivity.loadFiles(activity, activity.isVideo ? FileManagerActivity.getVideoPathInfo(activity)
                : FileManagerActivity.getImagePathInfo(activity));
    }
}
