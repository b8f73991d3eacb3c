/*
 * Handles the account server's reply to a device-add request by decrypting its "re" value. "1"
 * adds the stored name to the activity's record manager and sends message 2 to its handler. Any
 * other or missing value sends message 1 carrying an error text. Both outcomes set responseOk and
 * then requestDone on the activity.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;

/** The account server's answer to /devadd.php: on success the new record joins the list. */
public class AddDeviceCallback implements ResultListener {
    final GooLinkAdd activity;
    private final String deviceName;

    public AddDeviceCallback(GooLinkAdd gooLinkAdd, String name) {
        this.activity = gooLinkAdd;
        this.deviceName = name;
    }

    public void onResult(String response) {
        String[] values = PushRequest.decryptJsonValues(response, new String[]{"re"});
        if (values[0] != null && values[0].equals("1")) {
            this.activity.recordManager.addRecord(this.deviceName);
            this.activity.mainHandler.sendEmptyMessage(2);
            this.activity.responseOk = true;
        } else {
            // This generic text stays for a missing value and for any code other than -1, 3 or 4.
            String message = this.activity.getResources().getString(R.string.abnoerr);
            if (values[0] != null) {
                if (values[0].equals("-1")) {
                    message = this.activity.getResources().getString(R.string.com_err);
                } else if (values[0].equals("3")) {
                    message = this.activity.getResources().getString(R.string.par_err);
                } else if (values[0].equals("4")) {
                    message = this.activity.getResources().getString(R.string.dev_not_exist);
                }
            }
            this.activity.mainHandler.sendMessage(this.activity.mainHandler.obtainMessage(1, message));
            this.activity.responseOk = false;
        }
        this.activity.requestDone = true;
    }
}
