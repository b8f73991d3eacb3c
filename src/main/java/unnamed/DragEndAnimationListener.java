/*
 * Animation listener that, when an animation ends, copies the grid's drag position into the shared
 * drop position and then calls the grid's swap listener; start and repeat events do nothing.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.ui.pack.DragGrid;

public class DragEndAnimationListener implements AnimationListener{

	final DragGrid grid;
	public DragEndAnimationListener(DragGrid grid){
		super();
		this.grid = grid;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
        DragState.dropPosition = DragGrid.getDragPosition(grid);
	    DragGrid.getSwapListener(grid).onSwap(5, -300);
	    
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
