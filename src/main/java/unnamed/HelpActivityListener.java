/*
 * Passes each newly selected page position to the help activity's selectPoint.
 */
package unnamed;

import com.pritevo.def.HelpActivity;

public class HelpActivityListener implements PositionCallback {
    final  HelpActivity activity;

    public HelpActivityListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    public void onPageSelected(int position) {
        this.activity.selectPoint(position);
    }
}
