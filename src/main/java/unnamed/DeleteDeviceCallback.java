/*
 * Handles the server's reply to a device delete request from the add screen by reading the
 * decrypted "re" field. Code "1" removes the local record and posts message 12; any other value
 * posts message 11 with an error text. responseOk is written before requestDone, so code waiting
 * on requestDone reads the final outcome.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;

public class DeleteDeviceCallback implements ResultListener {
    final  GooLinkAdd activity;

    public DeleteDeviceCallback(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void onResult(String response) {
        String[] values = PushRequest.decryptJsonValues(response, new String[]{"re"});
        // Mapping: "-1" gives com_err, "3" gives par_err and "4" gives dev_not_exist. "2", an
        // unlisted code or a missing field all keep deletefalse.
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
            this.activity.mainHandler.sendMessage(this.activity.mainHandler.obtainMessage(11, message));
            this.activity.responseOk = false;
        } else {
            this.activity.recordManager.removeRecord(this.activity.deviceName);
            this.activity.mainHandler.sendEmptyMessage(12);
            this.activity.responseOk = true;
        }
        this.activity.requestDone = true;
    }
}
