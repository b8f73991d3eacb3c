/*
 * Timer task that counts ticks while the add screen is connecting. On the thirtieth tick it posts
 * message 4 to the status handler and stops the timer.
 */
package unnamed;

import com.pritevo.def.GooLinkAdd;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimerTask extends TimerTask {
    final GooLinkAdd activity;
    private final Timer timer;

    public CountdownTimerTask(GooLinkAdd gooLinkAdd, Timer timer) {
        super();
        this.activity = gooLinkAdd;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Cancels the timer as soon as connecting ends by another path, so no late message is
        // posted.
        if (!GooLinkAdd.isConnecting(this.activity)) {
            this.timer.cancel();
            return;
        }

        GooLinkAdd.setTimerTicks(this.activity, GooLinkAdd.getTimerTicks(this.activity) + 1);

        // The test is equality, so message 4 is sent only once.
        if (GooLinkAdd.getTimerTicks(this.activity) == 30) {
            this.activity.statusHandler.sendEmptyMessage(4);
            this.timer.cancel();
        }
    }
}
