/*
 * Adds an end-of-touch callback to a horizontal scroll view: after the normal touch handling, it
 * calls the listener's onComplete when a gesture lifts or is cancelled.
 */
package com.ui.pack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import unnamed.ScrollEndListener;

/**
 * Horizontal scroll view of the tab bar; tells its listener when a touch scroll ends.
 */
public class SmoothHorizontalScrollView extends HorizontalScrollView {
    private ScrollEndListener listener;

    public SmoothHorizontalScrollView(Context context) {
        super(context);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmoothHorizontalScrollViewListener(ScrollEndListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first, so the scroll view's own handling, including any fling started on
        // lift, happens before the listener hears; the content may still be moving when onComplete
        // runs.
        boolean result = super.onTouchEvent(ev);
        // Masking drops the pointer-index bits, so multi-touch events still compare equal to up
        // and cancel.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onComplete();
        }
        return result;
    }
}
