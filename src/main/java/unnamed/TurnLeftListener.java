/*
 * Does work only when an animation ends, first moving the view set's page and then starting
 * playback, so playback starts on the page it has just moved to.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.ui.pack.AllViewSet;
import com.ui.pack.AllViewSet.TouchAction;

/**
 * End of the page-turn animation: shows the previous page and plays it.
 */
public class TurnLeftListener implements AnimationListener {
    final AllViewSet viewSet;

    public TurnLeftListener(AllViewSet viewSet) {
        this.viewSet = viewSet;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AllViewSet.shiftPage(viewSet, TouchAction.TACTION_TURN_LEFT);
        viewSet.playCurrentPage();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
