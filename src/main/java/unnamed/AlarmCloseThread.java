/*
 * Sends alarm command 1 off the UI thread. On success it stores alarm state 0 and posts message 3
 * to the result handler; on failure it posts message 4 and leaves the state as it was.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

class AlarmCloseThread extends Thread
{
	final AlarmHandler handler;
    AlarmCloseThread(AlarmHandler alarmHandler, String name)
    {
        super(name);
        handler = alarmHandler;
    }

    @Override
    public void run()
    {
        if(GooLinkAdd.sendAlarmCommand(handler.activity, 1))
        {
            GooLinkAdd.setAlarmState(handler.activity, 0);
            handler.activity.resultHandler.sendEmptyMessage(3);
            return;
        } else
        {
            handler.activity.resultHandler.sendEmptyMessage(4);
            return;
        }
    }
}
