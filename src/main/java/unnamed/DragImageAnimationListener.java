/*
 * Animation listener that, when an animation ends, replaces the dragged grid item with a floating
 * copy. It hides the item's view, clears the grid's drag state and builds window layout parameters
 * placed near the item. It then wraps the given bitmap in a new ImageView, adds that view to the
 * window manager and starts an animation on it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pritevo.topsview.R;
import com.ui.pack.DragGrid;

public class DragImageAnimationListener implements AnimationListener{

	final DragGrid grid;
	private final Bitmap dragBitmap;
	
	public DragImageAnimationListener(DragGrid grid, Bitmap dragBitmap){
		super();
		this.grid = grid;
		this.dragBitmap = dragBitmap;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		grid.dragView.setVisibility(View.GONE);
	    
		DragGrid.clearDragState(grid);
	    /*创建浮动层DragImage的layout参数*/
	    DragGrid.setDragParams(grid, new LayoutParams());
	    DragGrid.getDragParams(grid).gravity = Gravity.TOP | Gravity.LEFT;
	    DragGrid.getDragParams(grid).x = grid.dragView.getLeft() + 28;
	    // The top offset scales 40 by the density stored in DragState and adds 8. At density 2.0,
	    // an item whose top is 100 floats at y 188.
	    DragGrid.getDragParams(grid).y = grid.dragView.getTop() + (int) (40 * DragState.density) + 8;
	    DragGrid.getDragParams(grid).alpha = 0.8f;
	    DragGrid.getDragParams(grid).height = LayoutParams.WRAP_CONTENT;
	    DragGrid.getDragParams(grid).width = LayoutParams.WRAP_CONTENT;
	    /*创建浮动层DragImage*/
	    DragGrid.setDragImage( grid, new ImageView(grid.getContext()));
	    DragGrid.getDragImage(grid).setImageBitmap(dragBitmap);

	    /*使浮动层DragImage漂浮在窗口界面内*/
	    DragGrid.getWindowManager(grid).addView(DragGrid.getDragImage(grid), DragGrid.getDragParams(grid));
	    DragGrid.getDragImage(grid).startAnimation(AnimationUtils.loadAnimation(grid.getContext(), R.anim.del_done));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {		
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
