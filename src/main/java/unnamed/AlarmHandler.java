/*
 * Runs the alarm on/off flow of the GooLinkAdd screen. Messages 1 and 2 show a non-cancelable
 * progress dialog and start a worker thread that closes or opens the alarm. Messages 3 and 4
 * dismiss that dialog, toast an outcome chosen from activity.resultCode, and set the radio buttons
 * from the stored alarm state. The dialog is shared through GooLinkAdd's static getter and setter,
 * so at most one is held at a time. With AppConfig.signedIn set, results are also pushed to the
 * device record by another thread rather than only saved locally.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritevo.def.GooLinkAdd;

public class AlarmHandler extends Handler
{

	/**
	 * The screen whose dialog, result code, alarm state and radio buttons every branch reads and
	 * updates.
	 */
	final GooLinkAdd activity;
    public AlarmHandler(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 1)
        {
            // If a dialog is already showing it is reused rather than stacked, but the worker
            // thread is still started each time.
            if(GooLinkAdd.getProgressDialog(activity) == null)
            {
                GooLinkAdd.setProgressDialog(activity, new ProgressDialog(activity));
                GooLinkAdd.getProgressDialog(activity).setTitle(com.pritevo.topsview.R.string.alarmclosing);
                GooLinkAdd.getProgressDialog(activity).setCancelable(false);
                GooLinkAdd.getProgressDialog(activity).show();
            }
            new AlarmCloseThread(this, "Alarm Setting Closing").start();
        } else
        if(message.what == 2)
        {
            if(GooLinkAdd.getProgressDialog(activity) == null)
            {
                GooLinkAdd.setProgressDialog(activity, new ProgressDialog(activity));
                GooLinkAdd.getProgressDialog(activity).setTitle(com.pritevo.topsview.R.string.alarmopening);
                GooLinkAdd.getProgressDialog(activity).setCancelable(false);
                GooLinkAdd.getProgressDialog(activity).show();
            }
            new AlarmOpenThread(this, "Alarm Setting Opening").start();
        } else
        if(message.what == 3)
        {
            if(GooLinkAdd.getProgressDialog(activity) != null)
                GooLinkAdd.getProgressDialog(activity).cancel();
            // Clearing the reference lets the next open or close request create a fresh dialog.
            GooLinkAdd.setProgressDialog(activity, null);
            if(!AppConfig.signedIn)
                GooLinkAdd.saveAlarmState(activity, activity.currentDeviceName);
            // resultCode 2 picks the enable-success text; any other value, such as 0 or 4, picks
            // the disable-success text.
            int textId = activity.resultCode != 2 ? com.pritevo.topsview.R.string.offalasucc : com.pritevo.topsview.R.string.enalasucc;
            Toast.makeText(activity, textId, Toast.LENGTH_SHORT).show();
            // The radios follow the stored alarm state, with 0 meaning closed and any other value
            // open, not the requested action.
            if(GooLinkAdd.getAlarmState(activity) == 0)
                activity.alarmCloseRadio.setChecked(true);
            else
                activity.alarmOpenRadio.setChecked(true);
            if(AppConfig.signedIn)
            {
                new AlarmSyncThread(this, "Edit Dev Alarm").start();
            }
        } else
        if(message.what == 4)
        {
            if(GooLinkAdd.getProgressDialog(activity) != null)
                GooLinkAdd.getProgressDialog(activity).cancel();
            GooLinkAdd.setProgressDialog(activity, null);
            // Stays abnoerr for resultCode -1 and for any code other than 1, 3 or 5.
            int textId = com.pritevo.topsview.R.string.abnoerr;
            if(activity.resultCode != -1)
            {
                if(activity.resultCode == 1)
                {
                    textId = com.pritevo.topsview.R.string.enalasucc;
                    // Only code 1 changes the stored state; codes 3 and 5 leave the radios on the
                    // previous state.
                    GooLinkAdd.setAlarmState(activity, 1);
                    if(!AppConfig.signedIn)
                        GooLinkAdd.saveAlarmState(activity, activity.currentDeviceName);
                    else
                    {
                        new EditAlarmThread(this, "Edit Dev Alarm").start();
                    }
                } else
                if(activity.resultCode == 3)
                {
                    textId = com.pritevo.topsview.R.string.enalafail;
                } else
                if(activity.resultCode == 5)
                    textId = com.pritevo.topsview.R.string.offalafail;
            }
            Toast.makeText(activity, textId, Toast.LENGTH_SHORT).show();
            if(GooLinkAdd.getAlarmState(activity) == 0)
                activity.alarmCloseRadio.setChecked(true);
            else
                activity.alarmOpenRadio.setChecked(true);
        }
    }
}
