/*
 * Holds the drag-and-drop state of a grid whose items can be moved to another slot: the touch-down
 * point, the start and target positions, a floating drag image with its window layout parameters,
 * and a swap listener. Outside listener classes read and write this state through the static
 * accessors. startDrag fades the picked item's view out and hands the bitmap to
 * DragImageAnimationListener. clearDragState takes the floating image off the window and resets
 * the shared DragState.isDropping flag. Both constructors fetch the window manager because the
 * floating image lives in the window rather than inside the grid.
 */
package com.ui.pack;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;

import unnamed.DragImageAnimationListener;
import unnamed.DragState;
import unnamed.OnSlotSwapListener;

/**
 * Grid whose items can be dragged to another slot (long press, see DragGridLongClickListener).
 */
public class DragGrid extends GridView {
    /**
     * Must point at the picked item's view before startDrag is called, since the fade animation is
     * started on it.
     */
    public ViewGroup dragView;
    private int downX, downY;
    private int dragStart, dragTarget;
    private ImageView dragImage;
    private WindowManager.LayoutParams dragParams;
    private WindowManager windowManager;
    private OnSlotSwapListener swapListener;

    public DragGrid(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void setDownX(DragGrid grid, int x) {
        grid.downX = x;
    }

    public static void setDownY(DragGrid grid, int y) {
        grid.downY = y;
    }

    public static void setDragStart(DragGrid grid, int position) {
        grid.dragStart = position;
    }

    public static void setDragTarget(DragGrid grid, int position) {
        grid.dragTarget = position;
    }

    public static int getDragPosition(DragGrid grid) {
        return grid.dragStart;
    }

    public static int getDragTarget(DragGrid grid) {
        return grid.dragTarget;
    }

    /** the picked item fades out, then DragImageAnimationListener floats its picture above the grid */
    public static void startDrag(DragGrid grid, Bitmap bitmap, int x, int y) {
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        // A 200 ms fade from full to zero opacity; the listener attached next reacts to this
        // animation.
        fade.setDuration(200);
        fade.setAnimationListener(new DragImageAnimationListener(grid, bitmap));
        grid.dragView.startAnimation(fade);
    }

    public static void clearDragState(DragGrid grid) {
        // The null check makes the call harmless when no image is floating, and nulling the field
        // afterwards keeps a second call from removing the same view again.
        if (grid.dragImage != null) {
            grid.windowManager.removeView(grid.dragImage);
            grid.dragImage = null;
        }
        // Reset even when no image was shown, so the shared flag does not stay set after the drag
        // state is cleared.
        DragState.isDropping = false;
    }

    public static WindowManager.LayoutParams getDragParams(DragGrid grid) {
        return grid.dragParams;
    }

    public static void setDragParams(DragGrid grid, WindowManager.LayoutParams params) {
        grid.dragParams = params;
    }

    public static ImageView getDragImage(DragGrid grid) {
        return grid.dragImage;
    }

    public static void setDragImage(DragGrid grid, ImageView image) {
        grid.dragImage = image;
    }

    public static WindowManager getWindowManager(DragGrid grid) {
        return grid.windowManager;
    }

    public static OnSlotSwapListener getSwapListener(DragGrid grid) {
        return grid.swapListener;
    }

    public void setOnSlotSwapListener(OnSlotSwapListener listener) {
        swapListener = listener;
    }
}
