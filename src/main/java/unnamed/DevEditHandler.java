/*
 * Interprets the server's reply to a device edit by reading its "re" value through
 * PushRequest.decryptJsonValues. On "1" it updates or creates the local record, posts message 22
 * to the activity's main handler and reports true; otherwise it posts message 21 carrying an error
 * text and reports false.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

public class DevEditHandler implements ResultListener
{
	final GooLinkAdd activity;
	/**
	 * May be null, in which case only the activity's flags and handler receive the result.
	 */
	private final BooleanResultCallback callback;
	private final String deviceName;
    public DevEditHandler(GooLinkAdd gooLinkAdd, BooleanResultCallback resultCallback, String name)
    {
        activity = gooLinkAdd;
        callback = resultCallback;
        deviceName = name;
    }

    @Override
    public void onResult(String response)
    {
        String values[] = PushRequest.decryptJsonValues(response, new String[] {
            "re"
        });
        if(values[0] != null && values[0].equals("1"))
        {
            // For a deviceId of A1 this builds the string |A1||.
            String info = (new StringBuilder("|")).append(activity.deviceId).append("||").toString();
            DeviceInfo record = activity.recordManager.findRecord(deviceName);
            if(record == null)
                record = activity.recordManager.createRecord(deviceName);
            record.setInfo(info);
            activity.recordManager.addRecord(deviceName);
            activity.mainHandler.sendEmptyMessage(22);
            activity.responseOk = true;
            if(callback != null)
                callback.onResult(activity.responseOk);
        } else
        {
            String message = activity.getResources().getString(com.pritevo.topsview.R.string.edit_dev_fail);
            // A null re value keeps edit_dev_fail, as does any unlisted code; -1, 3 and 4 get
            // their own texts.
            if(values[0] != null)
                if(values[0].equals("-1"))
                    message = activity.getResources().getString(com.pritevo.topsview.R.string.com_err);
                else
                if(values[0].equals("2"))
                    message = activity.getResources().getString(com.pritevo.topsview.R.string.edit_dev_fail);
                else
                if(values[0].equals("3"))
                    message = activity.getResources().getString(com.pritevo.topsview.R.string.par_err);
                else
                if(values[0].equals("4"))
                    message = activity.getResources().getString(com.pritevo.topsview.R.string.dev_not_exist);
            activity.mainHandler.sendMessage(activity.mainHandler.obtainMessage(21, message));
            activity.responseOk = false;
            if(callback != null)
                callback.onResult(activity.responseOk);
        }
        // Set last, so by the time requestDone is true, responseOk already holds this reply's
        // outcome and the callback has run.
        activity.requestDone = true;
        return;
    }
}
