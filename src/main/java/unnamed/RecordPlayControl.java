/*
 * Implements PlayerControl for RecordPlay by turning each action into a setVodCtrlPlayCmd call on
 * the RecordPlay's video view. Each call passes a numeric code that differs per action (play 3,
 * pause 2, progress 5, volume 6, seek 7), the play state, a value, a new five-byte buffer and the
 * current playing timestamp. Tracking only sets the view's pause flag.
 */
package unnamed;

import com.pritevo.def.RecordPlay;

public class RecordPlayControl implements PlayerControl {
	final RecordPlay play;
	public RecordPlayControl(RecordPlay play) {
		super();
		this.play = play;
	}
	@Override
	public void play() {
		RecordPlay.getVideoView(play).setVodCtrlPlayCmd(3,
				VodStateConst.STATE_PLAY, 0, new byte[5], (int) RecordPlay.getVideoView(play).getPlayingTimestamp(), 0);
	}
	@Override
	public void setProgress(int value) {
		RecordPlay.getVideoView(play).setVodCtrlPlayCmd( 5,  VodStateConst.STATE_PLAY,  value,new byte[5],
				   (int) RecordPlay.getVideoView(play).getPlayingTimestamp(), 0);
	}
	@Override
	public void seek(long position, int duration) {
		// Unlike the other commands, this one puts the duration in the value slot and the
		// requested position, cast to int, in the timestamp slot.
		RecordPlay.getVideoView(play).setVodCtrlPlayCmd( 7,  VodStateConst.STATE_PLAY,  duration,new byte[5],
				 (int)position, 0);
	}
	@Override
	public void setTracking(boolean state) {
		RecordPlay.getVideoView(play).setPause(state);
	}
	@Override
	public void pause() {
		RecordPlay.getVideoView(play).setVodCtrlPlayCmd( 2,  VodStateConst.STATE_PLAY,  0,new byte[5],
				 (int) RecordPlay.getVideoView(play).getPlayingTimestamp(), 0);
	}
	@Override
	public void setVolume(int volume) {
		RecordPlay.getVideoView(play).setVodCtrlPlayCmd( 6,  VodStateConst.STATE_PLAY,  volume,new byte[5],
				 (int) RecordPlay.getVideoView(play).getPlayingTimestamp(), 0);
	}
}
