/*
 * Calls GooLinkAdd.editDeviceRecord on a new thread with the record-name field's current text,
 * reporting through an AlarmSyncCallback.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

class AlarmSyncThread extends Thread
{
	final AlarmHandler handler;

    AlarmSyncThread(AlarmHandler alarmHandler, String name)
    {
        super(name);
        handler = alarmHandler;
    }

    @Override
    public void run()
    {
        GooLinkAdd.editDeviceRecord(this.handler.activity, GooLinkAdd.getRecordNameEdit(this.handler.activity).getText().toString(), new AlarmSyncCallback(this));
    }
}
