/*
 * Shows one alarm: loops an alarm sound while the screen exists, displays the alarm text and
 * appends the message to a static queue shared across the process. isMessageVisible is true from
 * onCreate until onDestroy. Back is consumed, so the screen is left through its two buttons, whose
 * listeners receive the text view.
 */
package com.pritevo.def;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.pritevo.topsview.R;
import com.gooclinet.adapter.AlarmMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

import unnamed.AlarmViewClickListener;
import unnamed.AlarmRemoveClickListener;

public class MessageActivity extends Activity {

	private static MessageActivity instance = null;
	private final String tag = "MessageActivity";
	public static boolean isMessageVisible = false;
	public MediaPlayer alarmPlayer;

	/**
	 * Raw static queue of AlarmMessage objects kept beyond any single activity.
	 */
	private static LinkedList messageQueue = new LinkedList();

	public static LinkedList getMessages() {
		return messageQueue;
	}

	/**
	 * Null messages are ignored; a null queue is recreated before adding.
	 */
	public static void addMessage(AlarmMessage message) {
		if (message != null) {
			if (messageQueue == null) {
				messageQueue = new LinkedList();
			}
			messageQueue.add(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(tag, "onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message);

		isMessageVisible = true;

		alarmPlayer = MediaPlayer.create(this, R.raw.alarm);
		alarmPlayer.setLooping(true);
		alarmPlayer.start();

		Intent intent = this.getIntent();
		// Requires the "alarmMessage" extra, since its text is read without a null check.
		AlarmMessage message = (AlarmMessage) intent
				.getSerializableExtra("alarmMessage");
		messageQueue.add(message);
		String alarmInfo = message.alarminfo();

		TextView alarmInfoView = (TextView) findViewById(R.id.JBInfo2);
		alarmInfoView.setText(alarmInfo);

		Button seeButton = (Button) findViewById(R.id.seeJB);
		seeButton.setOnClickListener(new AlarmViewClickListener(MessageActivity.this, alarmInfoView));

		Button cancelButton = (Button) findViewById(R.id.caneJB);
		cancelButton.setOnClickListener(new AlarmRemoveClickListener(MessageActivity.this, alarmInfoView));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released and cleared on destroy, which stops the looping sound.
		if (alarmPlayer != null) {
			alarmPlayer.release();
			alarmPlayer = null;
		}
		isMessageVisible = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		// Back is consumed and never finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bResult = true;
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}
		return bResult;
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
}
