/*
 * Declares the callbacks for the PTZ panel and the device strip. Each direction, zoom, brightness
 * and iris action comes as both a Press and a Click method. Further callbacks cover add-device,
 * lock, unlock and device selection.
 */
package unnamed;

/**
 * Clicks and presses of the device strip and the PTZ panel (FrameShowPTZ).
 */
public interface ControlEventListener {
    public void onUpPress();

    public void onDownPress();

    public void onLeftPress();

    public void onRightPress();

    public void onZoomInPress();

    public void onZoomOutPress();

    public void onBrightenPress();

    public void onDarkenPress();

    public void onIrisOpenPress();

    public void onIrisClosePress();

    public void onUpClick();

    public void onDownClick();

    public void onLeftClick();

    public void onRightClick();

    public void onZoomInClick();

    public void onZoomOutClick();

    public void onBrightenClick();

    public void onDarkenClick();

    public void onIrisOpenClick();

    public void onIrisCloseClick();

    public void onAddDeviceClick();

    public void onLockClick();

    public void onUnlockClick();

    public void onDeviceClick(int index, boolean sameAsLast);
}
