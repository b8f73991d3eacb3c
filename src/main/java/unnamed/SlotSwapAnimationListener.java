/*
 * Animation listener that, when an animation ends, swaps the adapter items at the grid's drag
 * position and drag target. It then notifies the adapter so the grid redraws in the new order;
 * start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.ui.pack.DragGrid;

public class SlotSwapAnimationListener implements AnimationListener{

	final DragGrid grid;
	private final SlotAdapter adapter;
	
	public SlotSwapAnimationListener(DragGrid grid, SlotAdapter adapter){
		super();
		this.grid = grid;
		this.adapter = adapter;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.swapItems( DragGrid.getDragPosition(grid), DragGrid.getDragTarget(grid) );
	    adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
