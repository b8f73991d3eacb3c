/*
 * Browses image or video files in either a list or a grid, loading them through one PathInfo per
 * media type. The radio group switches media type and layout. The edit button toggles a delete
 * mode that also reveals a clean-all button. Back navigation leaves edit mode and steps the
 * current PathInfo back, or finishes the activity when that PathInfo is empty. The public static
 * accessors take the activity as an argument and expose its private fields and methods to code
 * outside the class.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritevo.topsview.R;
import com.gooclinet.adapter.PathInfo;
import com.gooclinet.adapter.PathInfo.PathInfoStyle;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import unnamed.CheckedChangeListener;
import unnamed.CleanCancelListener;
import unnamed.CleanConfirmListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.FileGridAdapter;
import unnamed.FileListAdapter;
import unnamed.ItemClickListener;

public class FileManagerActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private ListView listView;
	private GridView gridView;
	public FileGridAdapter gridAdapter;

	public FileListAdapter listAdapter;
	public Button editButton;

	/**
	 * Holds the current listing shared by whichever adapter is active. It is replaced by loadFiles
	 * and by setFiles.
	 */
	private File[] files;
	public boolean isVideo = false;
	public boolean isListView = true;
	private RadioButton imageRadio;
	private RadioButton videoRadio;
	private Button cleanButton;

	/**
	 * Images and videos each keep a separate PathInfo, so switching type with the radios reloads
	 * from that type's own path state.
	 */
	private PathInfo imagePathInfo = new PathInfo(null, -1);
	private PathInfo videoPathInfo = new PathInfo(null, -1);


	/**
	 * The four view modes combine media type and layout: 0 is image list, 1 is video list, 2 is
	 * image grid and 3 is video grid.
	 */
	private final int imageListMode = 0;
	private final int videoListMode = 1;
	private final int imageGridMode = 2;
	private final int videoGridMode = 3;

	private int viewMode = imageListMode;

	/**
	 * Toggled by the edit button and cleared by navigateBack. Other code reads it through
	 * isEditMode.
	 */
	private boolean editMode;

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * This accessor and the static ones below take the activity explicitly and expose its private
	 * members to code outside the class.
	 */
	public static File[] getFiles(FileManagerActivity ma) {
		return ma.files;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_file);
		listView.setOnItemClickListener(itemClickListener);

		gridView = (GridView) this.findViewById(R.id.gv_file);
		gridView.setOnItemClickListener(itemClickListener);
	}

	public static ListView getListView(FileManagerActivity ma) {
		return ma.listView;
	}

	public static void setFiles(FileManagerActivity ma, File[] files) {
		ma.files = files;
	}

	public static GridView getGridView(FileManagerActivity ma) {
		return ma.gridView;
	}

	public static void setMode(FileManagerActivity ma, int i) {
		ma.viewMode = i;
	}

	public static void confirmDelete(FileManagerActivity ma, int position) {
		ma.confirmDelete(position);
	}

	public static void loadFiles(FileManagerActivity ma, PathInfo pathInfo) {
		ma.loadFiles(pathInfo);
	}

	/**
	 * The checked states are set before the listener is registered, so this initial setup does not
	 * fire onCheckedChanged.
	 */
	private void initRadios() {
		imageRadio = (RadioButton) findViewById(R.id.rdb_image);
		videoRadio = (RadioButton) findViewById(R.id.rdb_video);
		imageRadio.setChecked(!isVideo);
		videoRadio.setChecked(isVideo);
		RadioGroup rg = (RadioGroup) findViewById(R.id.rdg_file);
		rg.setOnCheckedChangeListener(this);
	}

	public static RadioButton getImageRadio(FileManagerActivity ma) {
		return ma.imageRadio;
	}

	public static RadioButton getVideoRadio(FileManagerActivity ma) {
		return ma.videoRadio;
	}

	private void initButtons() {
		editButton = (Button) findViewById(R.id.btn_edite);
		editButton.setOnClickListener(this);
		cleanButton = (Button) findViewById(R.id.btn_clean);
		cleanButton.setOnClickListener(this);

	}

	/**
	 * Chooses the file style from isVideo and rebuilds only the adapter for the current layout.
	 * For example, with isVideo true and isListView false, the video files go into a new
	 * FileGridAdapter. The list path recycles the old adapter's thumbnails before replacing it.
	 */
	private void loadFiles(PathInfo pathInfo) {
		if (isVideo) {
			files = pathInfo.listFiles(PathInfoStyle.video, true);
		} else {
			files = pathInfo.listFiles(PathInfoStyle.image, true);
		}

		if (isListView) {
			if (listAdapter != null)
				listAdapter.recycleThumbnails();
			listAdapter = new FileListAdapter(this, files);
			listView.setAdapter(listAdapter);
			listAdapter.reloadThumbnails();
		} else {
			gridAdapter = new FileGridAdapter(files, this);
			gridView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.atv_file);
		// initViews must run before loadFiles, because loadFiles sets an adapter on listView.
		initViews();
		// isVideo starts false, so the first listing always comes from imagePathInfo.
		loadFiles(imagePathInfo);
		initRadios();
		initButtons();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the list adapter's thumbnails are recycled here.
		if (listAdapter != null)
			listAdapter.recycleThumbnails();
	}

	/**
	 * Requires files to be non-null and position to lie within it. A null entry returns without
	 * showing a dialog. The title is the sure_delete text followed by the quoted file name, and
	 * confirming hands the position to DeleteConfirmListener.
	 */
	private void confirmDelete(final int position) {

		if (files[position] == null)
			return;
		String name = files[position].getName();
		String title = getResources().getText(R.string.sure_delete)
				+ "\"" + name + "\"";
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(title)
			.setPositiveButton(R.string.IDS_Sure,new DeleteConfirmListener(this,position))
			.setNegativeButton(R.string.IDS_Dispos,
					new DeleteCancelListener(this));
		builder.show();
	}

	private void confirmClean() {
		// No dialog appears when there is nothing to clean.
		if(files==null || files.length==0) 
			 return ;
		String title = getResources().getText(R.string.clean)+"?";
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(title)
				.setPositiveButton(R.string.IDS_Sure,new CleanConfirmListener(this))
				.setNegativeButton(R.string.IDS_Dispos,
						new CleanCancelListener(this));
		builder.show();
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back_to_menu:
			navigateBack();
			break;
		// Entering edit mode hides the radio group, relabels the button and shows the clean
		// button. Leaving edit mode reverses all three.
		case R.id.btn_edite: {
			if (editMode) {
				RadioGroup rg = (RadioGroup) findViewById(R.id.rdg_file);
				rg.setVisibility(View.VISIBLE);
				editButton.setText(R.string.IDS_DELETE);
				editMode = false;
				cleanButton.setVisibility(View.GONE);
			} else {
				RadioGroup rg = (RadioGroup) findViewById(R.id.rdg_file);
				rg.setVisibility(View.GONE);
				editButton.setText(R.string.alarmclose);
				editMode = true;
				cleanButton.setVisibility(View.VISIBLE);
			}
			// The active adapter is refreshed so its items redraw for the new mode. If the field
			// is still null, the adapter is taken from the view instead.
			if (isListView) {
				if (listAdapter == null) {
					listAdapter = (FileListAdapter) listView.getAdapter();
					listAdapter.reloadThumbnails();
				} else
					listAdapter.notifyDataSetChanged();
			} else {
				if (gridAdapter == null) {
					gridAdapter = (FileGridAdapter) gridView.getAdapter();
				}
				gridAdapter.notifyDataSetChanged();
			}
		}
			break;
		case R.id.btn_clean: {
			confirmClean();
		}
		default:
			break;
		}
	}

	/**
	 * Always leaves edit mode first, then works only on the PathInfo of the current media type.
	 */
	private void navigateBack() {
		editButton.setText(R.string.IDS_DELETE);
		cleanButton.setVisibility(View.GONE);
		editMode = false;
		findViewById(R.id.rdg_file).setVisibility(View.VISIBLE);
		if (isVideo) {
			// An empty PathInfo means there is nowhere to step back to, so the activity closes.
			if (videoPathInfo.isEmpty())
				finish();
			else {
				videoPathInfo.reset();
				// When the reset PathInfo no longer matches the mode, the layout is forced back to
				// list view and both type radios are shown again.
				if (!videoPathInfo.matchesMode()) {
					imageRadio.setVisibility(View.VISIBLE);
					videoRadio.setVisibility(View.VISIBLE);
					viewMode = videoListMode;
					isListView = true;
					// setChecked fires onCheckedChanged only if the video radio was not already
					// checked.
					videoRadio.setChecked(true);
					gridView.setVisibility(View.GONE);
					if (listAdapter != null)
						listAdapter.recycleThumbnails();
					// This adapter wraps the old listing. loadFiles below then replaces it with
					// one over the newly listed files, because isListView is now true.
					listAdapter = new FileListAdapter(this, files);
					listView.setAdapter(listAdapter);
					listView.setVisibility(View.VISIBLE);
					listAdapter.reloadThumbnails();
				}
				loadFiles(videoPathInfo);
			}
		} else {
			if(imagePathInfo.isEmpty()) finish() ;
			else {
				imagePathInfo.reset();
				if (!imagePathInfo.matchesMode()) {
					imageRadio.setVisibility(View.VISIBLE);
					videoRadio.setVisibility(View.VISIBLE);
					viewMode = imageListMode;
					isListView = true;
					imageRadio.setChecked(true);
					gridView.setVisibility(View.GONE);
					if (listAdapter != null)
						listAdapter.recycleThumbnails();
					listAdapter = new FileListAdapter(this, files);
					listView.setAdapter(listAdapter);
					listView.setVisibility(View.VISIBLE);
					listAdapter.reloadThumbnails();
				}
				loadFiles(imagePathInfo);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes are only logged before the result is passed to the superclass.
		Log.e("", "requestCode:" + requestCode);
		Log.e("", "resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

	}

	public static PathInfo getImagePathInfo(FileManagerActivity fileManagerActivity) {
		return fileManagerActivity.imagePathInfo;
		
	}

	public static PathInfo getVideoPathInfo(FileManagerActivity fileManagerActivity) {
		return fileManagerActivity.videoPathInfo;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through navigateBack. The method returns false for every key, so
		// no key is reported as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			navigateBack() ;
		}
		return false;
	}
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// The type radios change isVideo and reload from that type's own PathInfo, keeping the
		// current layout.
		case R.id.rdb_image: {
			if (viewMode == videoListMode)
				viewMode = imageListMode;
			isVideo = false;
			loadFiles(getImagePathInfo(FileManagerActivity.this));
			break;
		}
		case R.id.rdb_video: {
			if (viewMode == imageListMode)
				viewMode = videoListMode;
			isVideo = true;
			loadFiles(getVideoPathInfo(FileManagerActivity.this));
			break;
		}
		// The layout radios change isListView and rebuild the adapter over the current listing.
		// The views are left unchanged while files is null.
		case R.id.rdb_gridview: {
			if (viewMode == videoGridMode)
				viewMode = imageGridMode;
			isListView = false;
			if (files != null) {
				listView.setVisibility(View.GONE);
				gridAdapter = new FileGridAdapter(files, FileManagerActivity.this);
				gridView.setAdapter(gridAdapter);
				gridView.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetChanged();
			}
			break;
		}
		case R.id.rdb_listview: {
			if (viewMode == imageGridMode)
				viewMode = videoGridMode;
			isListView = true;
			if (files != null) {
				gridView.setVisibility(View.GONE);
				if (listAdapter != null)
					listAdapter.recycleThumbnails();
				listAdapter = new FileListAdapter(FileManagerActivity.this, files);
				listView.setAdapter(listAdapter);
				listView.setVisibility(View.VISIBLE);
				listAdapter.reloadThumbnails();
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Field initializers run during construction, so itemClickListener already exists when
	 * initViews registers it in onCreate.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = 
			new CheckedChangeListener(this);
	AdapterView.OnItemClickListener itemClickListener = 
			new ItemClickListener(this);
}
