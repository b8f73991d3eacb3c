package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.gooclinet.adapter.PathInfo;
import com.pritevo.def.CaptureGalleryActivity;
import com.pritevo.def.FileManagerActivity;

import java.io.File;
import java.util.ArrayList;

// a tap in the file list or grid: delete in edit mode, else go into a folder, view an image or hand a video to the viewer
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private final FileManagerActivity activity;

    public ItemClickListener(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isEditMode()) {
            FileManagerActivity.confirmDelete(activity, position);
            return;
        }
        File[] files = FileManagerActivity.getFiles(activity);
        File file = files[position];
        if (file.isDirectory()) {
            PathInfo pathInfo = activity.isVideo ? FileManagerActivity.getVideoPathInfo(activity)
                    : FileManagerActivity.getImagePathInfo(activity);
            pathInfo.enter(file.getName());
            // Once the path matches the mode, both radio buttons are hidden so the image/video
            // choice can no longer change inside the folder.
            if (pathInfo.matchesMode()) {
                FileManagerActivity.getImageRadio(activity).setVisibility(View.GONE);
                FileManagerActivity.getVideoRadio(activity).setVisibility(View.GONE);
            }
            FileManagerActivity.loadFiles(activity, pathInfo);
        } else if (RecordUtils.isImage(file)) {
            ArrayList<String> paths = new ArrayList<String>();
            int select = 0;
            // Example: with files [dir, a.jpg, v.mp4, b.jpg], tapping b.jpg gives paths [a.jpg,
            // b.jpg] and select 1. select is read before the add, so it is the index the tapped
            // image is about to get.
            for (File f : files) {
                if (f == file) {
                    select = paths.size();
                }
                if (RecordUtils.isImage(f)) {
                    paths.add(f.getPath());
                }
            }
            Intent intent = new Intent(activity, CaptureGalleryActivity.class);
            intent.putExtra("pathArray", paths.toArray(new String[paths.size()]));
            intent.putExtra("select", select);
            activity.startActivity(intent);
        } else if (RecordUtils.isVideo(file)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "video/*");
            activity.startActivity(intent);
        }
    }
}
