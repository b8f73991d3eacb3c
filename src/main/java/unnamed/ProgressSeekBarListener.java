/*
 * Links a seek bar to the control view's player. While the bar moves, its 0 to 100 progress is
 * turned into a time for the label. Starting a drag sets tracking, removes handler message 0, and
 * saves the starting progress and timestamp. Stopping computes the seek position, seeks, clears
 * tracking and sends message 0 again, so the two callbacks work as a pair.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.ui.pack.EyeVideoViewControlView;

/** 进度调节 */
public class ProgressSeekBarListener implements OnSeekBarChangeListener
{		
    final EyeVideoViewControlView controlView;
    
    public ProgressSeekBarListener( EyeVideoViewControlView eyeVideoViewControlView ){
        this.controlView = eyeVideoViewControlView;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int nProgress,boolean fromUser)
    {
        if( EyeVideoViewControlView.getVideoContainer(controlView) == null
                || EyeVideoViewControlView.getVideoView(controlView) == null )
            return;

        // The duration is refreshed from the video view before each conversion, so a changed
        // length is picked up.
        EyeVideoViewControlView.setDuration(controlView, EyeVideoViewControlView.getVideoView(controlView).getDuration());

        // Progress is a percentage of the duration, for example 25 of a duration of 4000 gives
        // 1000.
        long delta = nProgress * EyeVideoViewControlView.getDurationValue(controlView) / 100;
        EyeVideoViewControlView.getTimeText(controlView).setText( EyeVideoViewControlView.formatTime(controlView, delta) );
    }

    /** 开始改变进度条 */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        if( EyeVideoViewControlView.getPlayerControl(controlView) == null )
            return;

        EyeVideoViewControlView.getPlayerControl(controlView).setTracking(true);
        // The removal here is matched by sendEmptyMessage(0) in onStopTrackingTouch.
        EyeVideoViewControlView.getHandler(controlView).removeMessages(0);

        EyeVideoViewControlView.setStartProgress(controlView, seekBar.getProgress());
        EyeVideoViewControlView.setStartTimestamp( controlView , EyeVideoViewControlView.getVideoView(controlView).getPlayingTimestamp());
    }

    /** 停止改变进度条 */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if( EyeVideoViewControlView.getPlayerControl(controlView) == null
                || EyeVideoViewControlView.getVideoView(controlView) == null )
            return;

        EyeVideoViewControlView.setDuration(controlView, EyeVideoViewControlView.getVideoView(controlView).getDuration());

        int nProgress = seekBar.getProgress();
        // 计算寻址位置
        long nSeekPos = nProgress * EyeVideoViewControlView.getDurationValue(controlView) / 100;
        EyeVideoViewControlView.setSeekPosition(controlView, nSeekPos);
        EyeVideoViewControlView.setProgress(controlView, nProgress);

        // The seek is issued before tracking is cleared, and message 0 is queued only after both.
        EyeVideoViewControlView.getPlayerControl(controlView).seek( EyeVideoViewControlView.getSeekPosition(controlView) , nProgress);
        EyeVideoViewControlView.getPlayerControl(controlView).setTracking(false);
        EyeVideoViewControlView.getHandler(controlView).sendEmptyMessage(0);
    }
}
