/*
 * Each click drops the first entry of MessageActivity's shared message queue. It then shows the
 * next alarm's text, or, when the queue is empty, releases the activity's player and closes the
 * activity.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.pritevo.def.MessageActivity;
import com.gooclinet.adapter.AlarmMessage;

public class AlarmRemoveClickListener implements View.OnClickListener {
	final MessageActivity activity;
	private final TextView alarmText;
	public AlarmRemoveClickListener(MessageActivity activity,
			TextView alarmText) {
		super();
		this.activity = activity;
		this.alarmText = alarmText;
	}
	@Override
	public void onClick(View v) {
		try {
			// Any exception here, for example from an empty queue, is ignored so the check below
			// still decides what happens next.
			MessageActivity.getMessages().removeFirst();
		} catch (Exception e) {
		}
		if (MessageActivity.getMessages() != null
				&& MessageActivity.getMessages().size() != 0) {
			alarmText.setText(((AlarmMessage) MessageActivity.getMessages().getFirst())
					.alarminfo());
		} else {
			activity.alarmPlayer.release();
			activity.alarmPlayer = null;
			activity.finish();
		}
	}
}
