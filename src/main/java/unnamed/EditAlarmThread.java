package unnamed;

import com.pritevo.def.GooLinkAdd;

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
        BooleanResultCallback callback = new EditAlarmCallback(this);
        GooLinkAdd.editDevice(this.handler.activity, GooLinkAdd.getNameEdit(this.handler.activity).getText().toString(), callback);
    }
}
