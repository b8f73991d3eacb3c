/*
 * Callback that receives the index of the page that became selected.
 */
package unnamed;

public interface PositionCallback
{
	public void onPageSelected(final int pos);
}
