package unnamed;

import com.pritevo.def.HelpActivity;

public class HelpActivityListener implements PositionCallback {
    final  HelpActivity activity;

    public HelpActivityListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    public void onPageSelected(int i) {
        this.activity.selectPoint(i);
    }
}
