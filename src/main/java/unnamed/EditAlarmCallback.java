/*
 * Receives the outcome of EditAlarmThread's alarm change. On failure it flips the stored alarm
 * state between 0 and 1 and checks the radio matching the new value. On success it saves the state
 * under the current device name.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

class EditAlarmCallback implements BooleanResultCallback
{
	final EditAlarmThread owner;
    EditAlarmCallback(EditAlarmThread thread)
    {
        owner = thread;
    }

    @Override
    public void onResult(boolean success)
    {
        if(!success)
        {
            if(GooLinkAdd.getAlarmState(owner.handler.activity) == 0)
                GooLinkAdd.setAlarmState(owner.handler.activity, 1);
            else
                GooLinkAdd.setAlarmState(owner.handler.activity, 0);
            // The radio is picked from the state after the flip. For example, a failure seen with
            // state 1 sets 0 and checks the close radio.
            if(GooLinkAdd.getAlarmState(owner.handler.activity) == 0)
                owner.handler.activity.alarmCloseRadio.setChecked(true);
            else
                owner.handler.activity.alarmOpenRadio.setChecked(true);
            return;
        } else
        {
            GooLinkAdd.saveAlarmState(owner.handler.activity, owner.handler.activity.currentDeviceName);
            return;
        }
    }
}
