/*
 * Builds a playback bar in code: pause and play buttons, a 0–100 seek bar and a position/duration
 * label, inside a row that starts hidden. setEyeVideoView attaches the video and sends the
 * handler's message 0 at once. refreshProgress reads the video's duration and playing timestamp,
 * updates the bar and the label, and queues message 0 again one second later. release removes any
 * queued message and drops the video and player control; after that, refreshProgress returns early
 * without queuing. The static accessors share these fields with the separate seek-bar listener and
 * handler classes.
 */
package com.ui.pack;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.h264.EyeVideoView;

import java.util.Locale;

import unnamed.ControlViewHandler;
import unnamed.PlayerControl;
import unnamed.ProgressSeekBarListener;

/** Playback control bar: play/pause, a progress bar (0-100) and position/duration; its ticker re-posts itself every second. */
public class EyeVideoViewControlView extends LinearLayout implements View.OnClickListener {
    private EyeVideoView videoView;
    private PlayerControl playerControl;
    /**
     * Created at field initialisation, so it already exists when setEyeVideoView sends its first
     * message.
     */
    private Handler handler = new ControlViewHandler(this);
    private View videoContainer;
    private long duration;
    private long startTimestamp;
    private long seekPosition;
    private int startProgress;
    private int progress;
    private LinearLayout controlBar;
    private SeekBar playBar;
    private TextView timeText;
    private ImageButton playButton;
    private ImageButton pauseButton;

    public EyeVideoViewControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlBar = new LinearLayout(context);
        pauseButton = new ImageButton(context);
        pauseButton.setImageResource(android.R.drawable.ic_media_pause);
        pauseButton.setOnClickListener(this);
        playButton = new ImageButton(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(this);
        playButton.setVisibility(View.GONE);
        playBar = new SeekBar(context);
        playBar.setMax(100);
        playBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
        timeText = new TextView(context);
        controlBar.addView(pauseButton);
        controlBar.addView(playButton);
        // Zero width with weight 1 lets the seek bar take all the space the buttons and the time
        // label leave over.
        controlBar.addView(playBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        controlBar.addView(timeText);
        controlBar.setVisibility(View.GONE);
        addView(controlBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Without a player control a click changes nothing, not even which button is shown.
        if (playerControl == null) {
            return;
        }
        boolean pausing = v == pauseButton;
        if (pausing) {
            playerControl.pause();
        } else {
            playerControl.play();
        }
        // Only one of the two buttons is visible at a time: after a pause the play button replaces
        // the pause button, and after play the reverse.
        pauseButton.setVisibility(pausing ? View.GONE : View.VISIBLE);
        playButton.setVisibility(pausing ? View.VISIBLE : View.GONE);
    }

    public void setEyeVideoViewControlListener(PlayerControl listener) {
        playerControl = listener;
    }

    public void setEyeVideoView(EyeVideoView view) {
        videoView = view;
        videoContainer = view;
        handler.sendEmptyMessage(0);
    }

    public void release() {
        // Removing queued message 0 and nulling videoView together end the once-a-second refresh,
        // because refreshProgress re-queues only while a video is attached.
        handler.removeMessages(0);
        videoView = null;
        videoContainer = null;
        playerControl = null;
    }

    public static void refreshProgress(EyeVideoViewControlView v) {
        if (v.videoView == null) {
            return;
        }
        v.duration = v.videoView.getDuration();
        long position = v.videoView.getPlayingTimestamp();
        // The positive-duration check avoids dividing by zero before the duration is known; in
        // that case the bar and the stored progress keep their old values, while the label still
        // updates. Example: position 30000 ms of 120000 ms gives 30000 × 100 / 120000 = 25.
        if (v.duration > 0) {
            v.progress = (int) (position * 100 / v.duration);
            v.playBar.setProgress(v.progress);
        }
        v.timeText.setText(formatTime(v, position));
        // Dropping any pending message before queuing the next keeps at most one tick waiting,
        // even when refreshProgress is also called from elsewhere.
        v.handler.removeMessages(0);
        v.handler.sendEmptyMessageDelayed(0, 1000);
    }

    /** Position and duration, both in ms, as HH:mm:ss / HH:mm:ss. */
    public static String formatTime(EyeVideoViewControlView v, long time) {
        // Uses the duration stored by the last refresh or by setDuration, not a fresh read from
        // the video.
        return clock(time) + " / " + clock(v.duration);
    }

    private static String clock(long ms) {
        // Negative times clamp to zero. For example, 3725000 ms is 3725 s, shown as 01:02:05.
        // Hours are not wrapped, so a time over 99 hours prints with three hour digits.
        long s = Math.max(0, ms) / 1000;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static View getVideoContainer(EyeVideoViewControlView v) { return v.videoContainer; }
    public static EyeVideoView getVideoView(EyeVideoViewControlView v) { return v.videoView; }
    public static void setDuration(EyeVideoViewControlView v, long duration) { v.duration = duration; }
    public static long getDurationValue(EyeVideoViewControlView v) { return v.duration; }
    public static TextView getTimeText(EyeVideoViewControlView v) { return v.timeText; }
    public static PlayerControl getPlayerControl(EyeVideoViewControlView v) { return v.playerControl; }
    public static Handler getHandler(EyeVideoViewControlView v) { return v.handler; }
    public static void setStartProgress(EyeVideoViewControlView v, int progress) { v.startProgress = progress; }
    public static void setStartTimestamp(EyeVideoViewControlView v, long timestamp) { v.startTimestamp = timestamp; }
    public static void setSeekPosition(EyeVideoViewControlView v, long position) { v.seekPosition = position; }
    public static long getSeekPosition(EyeVideoViewControlView v) { return v.seekPosition; }
    public static void setProgress(EyeVideoViewControlView v, int progress) { v.progress = progress; }
    public static SeekBar getPlayBar(EyeVideoViewControlView v) { return v.playBar; }
    public static View getControlBar(EyeVideoViewControlView v) { return v.controlBar; }
}
