package unnamed;

import com.pritevo.def.GooLinkAdd;

/**
 * Started from message 4 when signed in, to send the newly enabled alarm to the server.
 */
class EditAlarmThread extends Thread
{
	final AlarmHandler handler;
    EditAlarmThread(AlarmHandler alarmHandler, String name)
    {
        super(name);
        handler = alarmHandler;
    }

    @Override
    public void run()
    {
        GooLinkAdd.editDeviceRecord(this.handler.activity, GooLinkAdd.getRecordNameEdit(this.handler.activity).getText().toString(), new EditAlarmCallback(this));
    }
}
