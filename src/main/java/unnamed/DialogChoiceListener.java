/*
 * Receives which notice-dialog button was pressed: 1 for the left button, 2 for the right.
 */
package unnamed;

public interface DialogChoiceListener
{
	public void onChoice(final int choice);
}
