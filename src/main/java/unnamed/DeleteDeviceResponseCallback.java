/*
 * Handles the delete reply for one device chosen on the list screen; the device name is captured
 * at construction. The decrypted "re" field decides the result: "1" removes that record from the
 * device manager and posts message 12, while anything else posts message 11 with an error text.
 * deleteSucceeded is written before deleteFinished, so a poller on deleteFinished reads the final
 * result.
 */
package unnamed;

import com.pritevo.def.ListActivity;
import com.pritevo.topsview.R;

public class DeleteDeviceResponseCallback implements ResultListener {
    final ListActivity activity;
    private final String deviceName;

    public DeleteDeviceResponseCallback(ListActivity listActivity, String deviceName) {
        this.activity = listActivity;
        this.deviceName = deviceName;
    }

    public void onResult(String response) {
        String[] values = PushRequest.decryptJsonValues(response, new String[]{"re"});
        // A null field, "2" or an unlisted code all show deletefalse. For example, "4" becomes
        // dev_not_exist.
        if (values[0] == null || !values[0].equals("1")) {
            String message = this.activity.getResources().getString(R.string.deletefalse);
            if (values[0] != null) {
                if (values[0].equals("-1")) {
                    message = this.activity.getResources().getString(R.string.com_err);
                } else if (values[0].equals("2")) {
                    message = this.activity.getResources().getString(R.string.deletefalse);
                } else if (values[0].equals("3")) {
                    message = this.activity.getResources().getString(R.string.par_err);
                } else if (values[0].equals("4")) {
                    message = this.activity.getResources().getString(R.string.dev_not_exist);
                }
            }
            // Messages 11 and 12 are the codes ListMessageHandler turns into a notice or a success
            // toast.
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(11, message));
            this.activity.deleteSucceeded = false;
        } else {
            ListActivity.getDeviceManager(this.activity).removeRecord(this.deviceName);
            this.activity.handler.sendEmptyMessage(12);
            this.activity.deleteSucceeded = true;
        }
        this.activity.deleteFinished = true;
    }
}
