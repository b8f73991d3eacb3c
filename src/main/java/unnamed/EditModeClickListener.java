/*
 * Switches the device form into edit mode after two checks. Editing is refused with a toast when
 * the alarm state is 1, AppConfig.loggedIn is set and connect mode is 1, or when the current
 * device appears among the running device names. Otherwise the activity is flagged as editing, the
 * UID field is locked for signed-in users, and the edit views are refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.pritevo.def.GooLinkAdd;

public class EditModeClickListener implements android.view.View.OnClickListener
{
	final GooLinkAdd activity;
    public EditModeClickListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public void onClick(View view)
    {
        if(GooLinkAdd.getAlarmState(activity) == 1 && AppConfig.loggedIn && GooLinkAdd.getConnectMode(activity) == 1)
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.alarm_modiffail, Toast.LENGTH_SHORT).show();
            return;
        }
        System.out.println((new StringBuilder("**runsDeviceName**")).append(GooLinkAdd.getRunningDeviceNames(activity)).toString());
        boolean playing = false;
        if(GooLinkAdd.getRunningDeviceNames(activity) != null)
        {
            // Null slots are skipped; the first entry equal to currentDeviceName ends the scan.
            for(int i = 0; i < GooLinkAdd.getRunningDeviceNames(activity).length; i++)
            {
                System.out.println((new StringBuilder("**runsDeviceName**")).append(GooLinkAdd.getRunningDeviceNames(activity)[i]).toString());
                System.out.println((new StringBuilder("**current1**")).append(activity.currentDeviceName).toString());
                if(GooLinkAdd.getRunningDeviceNames(activity)[i] == null || !GooLinkAdd.getRunningDeviceNames(activity)[i].equals(activity.currentDeviceName))
                    continue;
                playing = true;
                break;
            }

        }
        if(playing)
        {
            Toast.makeText(activity, activity.getResources().getText(com.pritevo.topsview.R.string.deviceplaying), Toast.LENGTH_SHORT).show();
            return;
        }
        GooLinkAdd.setEditing(activity, true);
        if(AppConfig.signedIn)
        {
            // Signed-in users cannot change the UID; the field is disabled and also stops taking
            // touch focus.
            activity.findViewById(com.pritevo.topsview.R.id.set_uid).setEnabled(false);
            activity.findViewById(com.pritevo.topsview.R.id.set_uid).setFocusableInTouchMode(false);
        }
        GooLinkAdd.updateEditViews(activity);
    }
}
