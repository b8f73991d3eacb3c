package unnamed;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;

public class DeleteDeviceCallback implements ResultListener {
    final  GooLinkAdd activity;

    public DeleteDeviceCallback(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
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
            this.activity.mainHandler.sendMessage(this.activity.mainHandler.obtainMessage(11, string));
            this.activity.responseOk = false;
        } else {
            this.activity.recordManager.removeRecord(this.activity.deviceName);
            this.activity.mainHandler.sendEmptyMessage(12);
            this.activity.responseOk = true;
        }
        this.activity.requestDone = true;
    }
}
