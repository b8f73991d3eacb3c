/*
 * Scroll-end listener that keeps a tab reference but does nothing when scrolling completes.
 */
package unnamed;

import com.ui.pack.MainTab_scrolTab;

public class MainTabCallback implements ScrollEndListener
{
	final MainTab_scrolTab tab;
	
	public MainTabCallback(MainTab_scrolTab tab)
	{
		this.tab = tab;
	}
	
	@Override
	public void onComplete()
	{
	}

}
