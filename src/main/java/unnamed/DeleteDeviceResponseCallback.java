package unnamed;

import com.pritevo.def.ListActivity;
import com.pritevo.topsview.R;

public class DeleteDeviceResponseCallback implements ResultListener {
    final ListActivity activity;
    private final String deviceName;

    public DeleteDeviceResponseCallback(ListActivity listActivity, String str) {
        this.activity = listActivity;
        this.deviceName = str;
    }

    public void onResult(String str) {
        String[] decryptJsonValues = PushRequest.decryptJsonValues(str, new String[]{"re"});
        if (decryptJsonValues[0] == null || !decryptJsonValues[0].equals("1")) {
            String string = this.activity.getResources().getString(R.string.deletefalse);
            if (decryptJsonValues[0] != null) {
                if (decryptJsonValues[0].equals("-1")) {
                    string = this.activity.getResources().getString(R.string.com_err);
                } else if (decryptJsonValues[0].equals("2")) {
                    string = this.activity.getResources().getString(R.string.deletefalse);
                } else if (decryptJsonValues[0].equals("3")) {
                    string = this.activity.getResources().getString(R.string.par_err);
                } else if (decryptJsonValues[0].equals("4")) {
                    string = this.activity.getResources().getString(R.string.dev_not_exist);
                }
            }
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(11, string));
            this.activity.deleteSucceeded = false;
        } else {
            ListActivity.getDeviceManager(this.activity).removeRecord(this.deviceName);
            this.activity.handler.sendEmptyMessage(12);
            this.activity.deleteSucceeded = true;
        }
        this.activity.deleteFinished = true;
    }
}
