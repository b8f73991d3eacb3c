/*
 * Drives FileManagerActivity over capture files written into the app's image and video folders,
 * laid out as device/channel/file. Each test writes three 2 KB images of device cam (channels 1
 * and 10) and one video of dvr (channel 2), each with its own modification time, then opens the
 * activity. The helpers act on whichever of the list or grid view is current. The tests cover
 * browsing down and back up, the video and grid modes, opening images in the gallery and videos in
 * a viewer, deleting after confirmation, a file excluded while recording, and thumbnails loaded
 * off the main thread.
 */
package com.pritevo.def;

import static com.pritevo.def.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevo.topsview.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppState;
import unnamed.FileListAdapter;
import unnamed.StorageInitializer;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    private File img1, img2, img10, video;
    private FileManagerActivity activity;

    private static File write(File root, String path, long time) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[2048]);
        out.close();
        // Times are in milliseconds. Later files get larger values so that newest-first order can
        // be checked.
        f.setLastModified(time);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        // Storage must read as mounted before StorageInitializer.init runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageInitializer.init(RuntimeEnvironment.getApplication());
        img1 = write(StorageInitializer.imageDir, "cam/1/20240101080000.jpg", 1000000L);
        img2 = write(StorageInitializer.imageDir, "cam/1/20240102080000.jpg", 2000000L);
        img10 = write(StorageInitializer.imageDir, "cam/10/20240103080000.jpg", 3000000L);
        video = write(StorageInitializer.videoDir, "dvr/2/20240104080000.mp4", 4000000L);
        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // excludedPaths is static state that one test sets, so it is reset here to keep it out of
        // later tests.
        AppState.excludedPaths[0] = "";
    }

    private AbsListView list() {
        // isListView selects which of the two views is current.
        return (AbsListView) activity.findViewById(activity.isListView ? R.id.lv_file : R.id.gv_file);
    }

    private void tap(int position) {
        // The click passes no view and uses the position as the id. idle then runs what the click
        // posted, dialogs included.
        list().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File shown(int position) {
        return (File) list().getAdapter().getItem(position);
    }

    private View row(int position) {
        // Builds a fresh row, with no recycled view, so its texts can be read.
        return list().getAdapter().getView(position, null, list());
    }

    private void answer(int button) {
        // The latest dialog is the one opened by the tap or click just before.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browsesDevicesChannelsFilesAndGoesBackUp() {
        // The top level lists device folders. Image mode shows only cam, because the dvr files are
        // in the video folder.
        assertEquals(1, list().getCount());
        assertEquals("cam", shown(0).getName());
        tap(0);
        assertEquals("1", shown(0).getName());
        assertEquals("10", shown(1).getName());
        tap(1);
        assertEquals(img10, shown(0));
        // 2048 bytes show as 2.0KB. The title matches the file name 20240103080000, not the
        // modification time.
        assertEquals("cam, channel:10, size:2.0KB",
                ((TextView) row(0).findViewById(R.id.item_info)).getText().toString());
        assertEquals("2024-01-03 08:00:00", ((TextView) row(0).findViewById(R.id.item_title)).getText().toString());

        // After this button and one back key the list is at the device level again. A second back
        // key there finishes the activity.
        activity.findViewById(R.id.btn_back_to_menu).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("cam", shown(0).getName());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videosAndGridShowOnlyTheirKind() throws Exception {
        // A jpg placed in the video folder must not appear: the file list below still holds only
        // the video.
        write(StorageInitializer.videoDir, "dvr/2/20240104080000.jpg", 4000000L);
        activity.findViewById(R.id.rdb_video).performClick();
        assertEquals("dvr", shown(0).getName());
        // Two taps go from device dvr to channel 2 and then to its files.
        tap(0);
        tap(0);
        assertEquals(1, list().getCount());
        assertEquals(video, shown(0));
        activity.findViewById(R.id.rdb_gridview).performClick();
        assertFalse(activity.isListView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gv_file).getVisibility());
        assertEquals(1, list().getCount());
        // In grid mode the video row still gets a bitmap picture.
        assertTrue(((ImageView) row(0).findViewById(R.id.item_grid_image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void imageOpensGalleryAmongFolderImagesAndVideoGoesToViewer() {
        tap(0);
        // At cam/1 the files are newest first: img2 (2000000) at 0 and img1 (1000000) at 1.
        tap(0);
        assertEquals(img2, shown(0));
        tap(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureGalleryActivity.class.getName(), intent.getComponent().getClassName());
        // select is the index of the tapped image among the folder's images, 1 for img1. The
        // gallery holds both images and selects img1.
        assertEquals(1, intent.getIntExtra("select", -1));
        CaptureGalleryActivity gallery = Robolectric.buildActivity(CaptureGalleryActivity.class, intent).setup().get();
        AdapterView<?> view = (AdapterView<?>) gallery.findViewById(R.id.gallery);
        assertEquals(2, view.getCount());
        assertEquals(img1.getPath(), view.getSelectedItem());

        activity.findViewById(R.id.rdb_video).performClick();
        tap(0);
        tap(0);
        tap(0);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals(video.getPath(), intent.getData().getPath());
    }

    @Test
    public void deleteOneAndCleanAllOnlyAfterConfirm() {
        tap(0);
        tap(0);
        // In edit mode a tap asks before deleting that file. The negative button keeps img2; the
        // positive one removes it and the list shrinks from 2 to 1.
        activity.findViewById(R.id.btn_edite).performClick();
        assertEquals(2, list().getCount());
        tap(0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(img2.exists());
        tap(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(img2.exists());
        assertEquals(1, list().getCount());

        // Back makes the rdg_file group visible again before edit and clean are tried at this
        // level.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rdg_file).getVisibility());
        activity.findViewById(R.id.btn_edite).performClick();
        // Clean also asks first. The negative button keeps the images of both channels; the
        // positive one deletes them all and empties the list.
        activity.findViewById(R.id.btn_clean).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(img1.exists() && img10.exists());
        activity.findViewById(R.id.btn_clean).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(img1.exists() || img10.exists());
        assertEquals(0, list().getCount());
        // With nothing left, clean opens no new dialog, so the latest one is the confirmation
        // already closed.
        activity.findViewById(R.id.btn_clean).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void recordingInProgressCannotBeOpenedOrCleaned() {
        // The video is marked as excluded, so its row is disabled in both list and grid views.
        // Clean leaves it on disk even after the positive answer.
        AppState.excludedPaths[0] = video.getPath();
        activity.findViewById(R.id.rdb_video).performClick();
        tap(0);
        tap(0);
        assertFalse(list().getAdapter().isEnabled(0));
        activity.findViewById(R.id.rdb_gridview).performClick();
        assertFalse(list().getAdapter().isEnabled(0));
        activity.findViewById(R.id.btn_edite).performClick();
        activity.findViewById(R.id.btn_clean).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(video.exists());
    }

    @Test
    public void thumbnailsLoadOffTheMainThread() throws Exception {
        tap(0);
        tap(0);
        // The thumbnail is set later from another thread, so the test polls instead of checking at
        // once.
        waitFor(() -> ((ImageView) row(0).findViewById(R.id.item_image)).getDrawable() != null);
        assertNotNull(((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.item_image)).getDrawable()).getBitmap());

        // a row reused for an image whose thumbnail is gone shows the default picture, not the previous row's
        View reused = row(0);
        ((FileListAdapter) list().getAdapter()).recycleThumbnails();
        // recycleThumbnails has just dropped the cached bitmaps, so getView finds none for
        // position 1 and must reset the image of the reused row.
        list().getAdapter().getView(1, reused, list());
        assertFalse(((ImageView) reused.findViewById(R.id.item_image)).getDrawable() instanceof BitmapDrawable);
    }
}
