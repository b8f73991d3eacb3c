/*
 * Handles a tap on the alarm view by taking the oldest queued alarm message, closing the tracked
 * activities and opening the main screen with that alarm's record name and channel. The text then
 * shows the next queued alarm, or, when none remain, the alarm player is released and the screen
 * closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritevo.def.MainActivity;
import com.pritevo.def.MessageActivity;
import com.gooclinet.adapter.AlarmMessage;

public class AlarmViewClickListener implements View.OnClickListener {
	final MessageActivity activity;
	private final TextView alarmText;
	public AlarmViewClickListener(MessageActivity activity, TextView alarmText) {
		super();
		this.activity = activity;
		this.alarmText = alarmText;
	}
	@Override
	public void onClick(View v) {
		AlarmMessage data;
		try {
			data = (AlarmMessage) MessageActivity.getMessages().removeFirst();
		} catch (Exception e) {
			return;
		}
		AppExitHelper.finishAll();
		Intent mainIntent = new Intent(activity, MainActivity.class);
		mainIntent.putExtra("comefrom", "alarm");
		mainIntent.putExtra("recordName", data.recordName());
		mainIntent.putExtra("channel", data.channelId());
		
		activity.startActivity(mainIntent);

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
