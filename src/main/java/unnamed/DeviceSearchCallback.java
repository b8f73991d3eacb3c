/*
 * Receives the position of a row chosen in a search dialog, and its cancel-button presses.
 */
package unnamed;

public interface DeviceSearchCallback {
	public void onDeviceSelected(int position);
	public void onSearchToggle();
}
