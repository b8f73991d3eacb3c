/*
 * Plays one recording: the intent supplies the record name, the displayed file name and a
 * RecordFile whose channel selects a source from the PlaybackController. Playback and the control
 * bar start only if such a source exists. Of the ItemListener callbacks, only onAddAt with code 5
 * does anything: it shows an open-failure dialog and stops playback. Pausing pauses the video
 * view; back and destroy stop it and release the control bar.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritevo.topsview.R;
import com.gooclinet.adapter.RecordFile;
import com.ui.pack.EyeVideoViewControlView;
import com.umeng.analytics.MobclickAgent;
import com.video.h264.EyeVideoView;

import unnamed.AppConfig;
import unnamed.ItemListener;
import unnamed.PlaybackController;
import unnamed.PlayerControl;
import unnamed.RecordPlayControl;
import unnamed.RecordPlayExitListener;
import unnamed.LayoutUtil;
import unnamed.EyeSource;
import unnamed.StreamTypeConst;
import unnamed.VodStateConst;

public class RecordPlay extends Activity implements ItemListener{

	private EyeVideoView videoView = null;

	private EyeVideoViewControlView controlView;
	/**
	 * Passed to the control bar in initControlView.
	 */
	private PlayerControl controlListener = new RecordPlayControl(this);
	RecordFile recordFile;
	TextView titleView;
	PlaybackController playbackController;

	public static EyeVideoView getVideoView(RecordPlay play) {
		return play.videoView;
	}

	/**
	 * Runs only after a source was found, so controlView stays null otherwise; later code checks
	 * for that.
	 */
	private void initControlView() {
		LinearLayout contrlLn = (LinearLayout)findViewById(R.id.lnlayoutvideoctrl);
		contrlLn.setVisibility(View.VISIBLE);
		controlView = (EyeVideoViewControlView)findViewById(R.id.video_control_view);
		controlView.setEyeVideoViewControlListener(controlListener);
		controlView.setEyeVideoView(videoView);
	}

	public EyeSource getPlayIdent(byte chnIndex){
		return playbackController.getSource(chnIndex);
	}

	@Override
	public void onSelect(EyeSource src, boolean success) {

	}


	@Override
	public void onAdd(EyeSource src) {

	}

	/**
	 * Code 5 shows a failure dialog whose button uses RecordPlayExitListener, and stops playback
	 * right away without waiting for the dialog.
	 */
	@Override
	public void onAddAt(EyeSource src, int code) {
		if(code == 5){
			new AlertDialog.Builder(RecordPlay.this).
			setTitle(R.string.file_open_failed).
			setPositiveButton(R.string.IDS_Btn_OK, new RecordPlayExitListener(this)).
			show();

			videoView.stopPlay(true);
		}
	}

	@Override
	public void onUpdate(EyeSource src) {

	}

	@Override
	public void onClear() {

	}

	@Override
	public void onRemove(EyeSource src) {

	}

	//start
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.recordplay);

		videoView = (EyeVideoView) findViewById(R.id.luxiangPlay);
		titleView = (TextView) findViewById(R.id.recorename);

		Intent intent = this.getIntent();
		String recordName = intent.getStringExtra("recordName");
		String fileName = intent.getStringExtra("fileName");

		titleView.setText(fileName);
		// Requires the "recordFile" extra, since its channel is read without a null check.
		recordFile = (RecordFile) intent.getSerializableExtra("recordFile");

		playbackController = new PlaybackController(this);
		playbackController.setRecordName(recordName);

		EyeSource source = getPlayIdent(recordFile.channel);
		if ( source != null) {
			source.setSelected(true);
			// The record file is stored in a shared static before playback starts.
			AppConfig.recordFile = recordFile;
			videoView.setMaxConnectNum(2);
			videoView.startPlay(source, StreamTypeConst.TYPE_MOTION, VodStateConst.STATE_STOP, true, null,1,true, null);
			videoView.setVideoStyle(LayoutUtil.getVideoStyle());
			initControlView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs even when playback never started, since videoView is assigned in onCreate either
		// way.
		videoView.stopPlay(true);
		videoView.pause();
		if (controlView != null) {
			controlView.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back stops playback and releases the control bar before finishing; the key still goes to
		// the default handling afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			videoView.stopPlay(true);
			if (controlView != null) {
				controlView.release();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
