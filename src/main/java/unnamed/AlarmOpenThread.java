/*
 * Sends alarm command 2 on a background thread. Success stores alarm state 1 and posts message 3;
 * failure posts message 4 without touching the state.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

class AlarmOpenThread extends Thread
{
	final AlarmHandler handler;
    AlarmOpenThread(AlarmHandler alarmHandler, String name)
    {
        super(name);
        handler = alarmHandler;
    }

    @Override
    public void run()
    {
        if(GooLinkAdd.sendAlarmCommand(handler.activity, 2))
        {
            GooLinkAdd.setAlarmState(handler.activity, 1);
            handler.activity.resultHandler.sendEmptyMessage(3);
            return;
        } else
        {
            handler.activity.resultHandler.sendEmptyMessage(4);
            return;
        }
    }
}
