/*
 * Dialog button handler that stops playback on RecordPlay's video view and then finishes the
 * activity, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.RecordPlay;

public class RecordPlayExitListener implements DialogInterface.OnClickListener {
	final RecordPlay play;
	public RecordPlayExitListener(RecordPlay play) {
		super();
		this.play = play;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		RecordPlay.getVideoView(play).stopPlay(true);
		play.finish();
	}
}
