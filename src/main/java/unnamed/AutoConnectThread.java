/*
 * Runs the activity's channel query on a separate named thread, clearing its retry flag first.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

public class AutoConnectThread extends Thread {
    final GooLinkAdd activity;

    public AutoConnectThread(GooLinkAdd gooLinkAdd, String threadName) {
        super(threadName);
        this.activity = gooLinkAdd;
    }

    public void run() {
        this.activity.retryConnect = false;
        this.activity.getChannelrun();
    }
}
