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
        BooleanResultCallback callback = new AlarmSyncCallback(this);
        GooLinkAdd.editDevice(this.handler.activity, GooLinkAdd.getNameEdit(this.handler.activity).getText().toString(), callback);
    }
}
