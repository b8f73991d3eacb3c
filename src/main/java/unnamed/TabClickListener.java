/*
 * Click handler bound to one tab index: each click passes that fixed index to the item-selection
 * listener obtained from the tab.
 */
package unnamed;

import android.view.View;

import com.ui.pack.MainTab_scrolTab;

public class TabClickListener implements View.OnClickListener
{
	final MainTab_scrolTab tab;
	private final int index;
	public TabClickListener(MainTab_scrolTab tab, int index)
	{
		this.tab = tab;
		this.index = index;
	}
	
	@Override
	public void onClick(View view)
	{
		MainTab_scrolTab.getFlipTabListener(this.tab).onItemSelected(this.index);
	}
}
