/*
 * Checks that the help pager's page dots follow swipes, and that the help page loads its bundled
 * HTML. swipe sends a down, two moves and an up along a horizontal line at y 50. checkedDot
 * returns the index of the single checked dot and fails if two are checked.
 */
package com.pritevo.def;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pritevo.topsview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    static void swipe(View v, float from, float to) {
        // All four events share the down time t and step 50 ms apart, so the pager sees one
        // continuous gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, 50, 0));
    }

    static int checkedDot(HelpActivity a) {
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.lnl_select_sign_point);
        // -1 is returned when no dot is checked.
        int checked = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (((CheckBox) dots.getChildAt(i)).isChecked()) {
                // A second checked dot fails here, so the result always names the only one.
                assertEquals(-1, checked);
                checked = i;
            }
        }
        return checked;
    }

    @Test
    public void dotsFollowTheSwipedPageAndStopAtTheLast() {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View pager = a.findViewById(R.id.help_activity_scll);
        // Swipe ends are fractions of the laid-out pager width: 0.9 to 0.1 moves one page forward,
        // and 0.1 to 0.9 moves one page back.
        float w = pager.getWidth();
        assertEquals(View.GONE, a.findViewById(R.id.help_activity_more).getVisibility());
        assertEquals(0, checkedDot(a));
        swipe(pager, w * 0.9f, w * 0.1f);
        assertEquals(1, checkedDot(a));
        swipe(pager, w * 0.9f, w * 0.1f);
        assertEquals(2, checkedDot(a));
        // A third forward swipe stays on index 2, the last page.
        swipe(pager, w * 0.9f, w * 0.1f);
        assertEquals(2, checkedDot(a));
        swipe(pager, w * 0.1f, w * 0.9f);
        assertEquals(1, checkedDot(a));
    }

    @Test
    public void helpPageLoadsTheBundledHtml() {
        // Image is the screen holding the help web view.
        Image a = Robolectric.buildActivity(Image.class).setup().get();
        assertEquals("file:///android_asset/help.htm", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
