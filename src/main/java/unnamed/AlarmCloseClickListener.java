/*
 * Handles a tap on the alarm-close control of the GooLinkAdd activity by requesting the close now
 * or after connecting first. Nothing happens when the alarm state is already 0.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.pritevo.def.GooLinkAdd;

public class AlarmCloseClickListener implements android.view.View.OnClickListener
{
	final GooLinkAdd activity;
    public AlarmCloseClickListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public void onClick(View view)
    {
        if(GooLinkAdd.getAlarmState(activity) == 0)
            return;
        // In connect mode 1, or when a connection id is already held, message 1 goes straight to
        // the result handler; otherwise a connection must be started first.
        if(GooLinkAdd.getConnectMode(activity) == 1)
        {
            activity.resultHandler.sendEmptyMessage(1);
        } else
		if(GooLinkAdd.getConnectionId(activity) == null || GooLinkAdd.getConnectionId(activity).equals(""))
        {
            // The progress dialog is created only when the activity holds none, so it is shared
            // and reused across taps.
            if(GooLinkAdd.getProgressDialog(activity) == null)
            {
        		GooLinkAdd.setProgressDialog(activity, new ProgressDialog(activity));
        		GooLinkAdd.getProgressDialog(activity).setTitle(com.pritevo.topsview.R.string.alarmclosing);
        		GooLinkAdd.getProgressDialog(activity).setCancelable(false);
            }
            GooLinkAdd.getProgressDialog(activity).show();
            // The dialog stays up, since it cannot be cancelled, while the connection started with
            // argument 2 runs.
            GooLinkAdd.startConnect(activity, 2);
        } else
        {
            activity.resultHandler.sendEmptyMessage(1);
        }
    }
}
