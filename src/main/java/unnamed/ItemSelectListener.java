/*
 * Callback that receives the position of an item the user selected.
 */
package unnamed;

public interface ItemSelectListener {
	public void onItemSelected(int position);
}
