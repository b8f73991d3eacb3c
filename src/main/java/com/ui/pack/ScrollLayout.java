/*
 * Lays its children out as side-by-side pages, each as wide as the layout, and moves between them
 * by scrolling its own content. onInterceptTouchEvent takes over a gesture once the finger travels
 * farther than the touch slop. onTouchEvent then follows the finger within the page range and, on
 * release, picks the page from the fling velocity or the nearest page boundary. snapToPage starts
 * a Scroller animation and reports the page at once; computeScroll steps that animation on each
 * draw until it finishes.
 */
package com.ui.pack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.PositionCallback;

/**
 * A horizontal pager: the children lie side by side, each as wide as the layout; a drag scrolls them, and on
 * release the layout snaps to the nearest (or the flung) page and reports it.
 */
public class ScrollLayout extends ViewGroup {

    /**
     * In pixels per second, matching the computeCurrentVelocity(1000) call below.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private PositionCallback pageListener;
    private int currentPage = 0;
    private float lastX;
    private boolean dragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageListener(PositionCallback listener) {
        pageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the parent's own measure specs, so it measures to the full page
            // size.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no page slot, so the pages after them shift left.
            if (child.getVisibility() != View.GONE) {
                child.layout(left, 0, left + width, b - t);
                left += width;
            }
        }
        // Only when no snap is running, the scroll jumps to the current page, so a size change
        // keeps one page aligned instead of showing parts of two.
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                // A down during a running snap is taken at once, so the user can catch the moving
                // page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                }
                break;
            // Up, cancel and any other action end interception.
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastX - x);
                lastX = x;
                // Clamping between 0 and the last page's offset stops a drag from going past
                // either end.
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, which reveals the previous page;
                // a fling moves at most one page from the current one.
                if (velocity > SNAP_VELOCITY && currentPage > 0) {
                    snapToPage(currentPage - 1);
                } else if (velocity < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
                    snapToPage(currentPage + 1);
                } else {
                    // Otherwise the scroll rounds to the nearest page: with width 400, scrollX 650
                    // gives (650 + 200) / 400 = 2, while 550 gives 1. A zero width keeps the
                    // current page and avoids dividing by zero.
                    snapToPage(getWidth() == 0 ? currentPage : (getScrollX() + getWidth() / 2) / getWidth());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    public void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int dx = page * getWidth() - getScrollX();
        // The duration in ms is twice the distance in pixels, so 400 px takes 800 ms; with no
        // children the page clamps to 0.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        currentPage = page;
        invalidate();
        // The listener hears the new page when the animation starts, before the scroll settles.
        if (pageListener != null) {
            pageListener.onPageSelected(page);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
