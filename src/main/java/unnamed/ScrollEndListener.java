/*
 * A one-method callback invoked when its owner signals completion.
 */
package unnamed;

public interface ScrollEndListener {
    public void onComplete();
}
