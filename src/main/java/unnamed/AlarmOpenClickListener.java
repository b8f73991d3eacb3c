/*
 * Handles a tap on the alarm-open control, mirroring the close listener with state 1 and message
 * 2. Nothing happens when the alarm state is already 1.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.pritevo.def.GooLinkAdd;

public class AlarmOpenClickListener implements android.view.View.OnClickListener
{

	final GooLinkAdd activity;
    public AlarmOpenClickListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public void onClick(View view)
    {
        if(GooLinkAdd.getAlarmState(activity) == 1)
            return;
        // In connect mode 1, or with a non-empty connection id, message 2 is posted at once; a
        // null or empty id forces a connection first.
        if(GooLinkAdd.getConnectMode(activity) == 1)
        {
            activity.resultHandler.sendEmptyMessage(2);
        } else
		if(GooLinkAdd.getConnectionId(activity) == null || GooLinkAdd.getConnectionId(activity).equals(""))
        {
            // The shared dialog is built only when the activity has none, so an existing dialog
            // keeps whatever title it already had.
            if(GooLinkAdd.getProgressDialog(activity) == null)
            {

		        GooLinkAdd.setProgressDialog(activity, new ProgressDialog(activity));
                GooLinkAdd.getProgressDialog(activity).setTitle(com.pritevo.topsview.R.string.alarmopening);
                GooLinkAdd.getProgressDialog(activity).setCancelable(false);
            }
            GooLinkAdd.getProgressDialog(activity).show();
            // The non-cancelable dialog blocks input while the connection started with argument 2
            // proceeds.
            GooLinkAdd.startConnect(activity, 2);
        } else
        {
            activity.resultHandler.sendEmptyMessage(2);
        }
    }
}
