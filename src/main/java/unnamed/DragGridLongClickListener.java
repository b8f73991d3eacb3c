/*
 * Long-click listener that starts a drag on a grid item. It sets the shared dragging flag and
 * stores the coordinates of the down event it was built with. It sets the long-pressed position as
 * both the drag start and the drag target. If the drag position is valid, it captures the item's
 * view as a bitmap and passes it, with the coordinates, to the grid's drag start.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.ui.pack.DragGrid;

public class DragGridLongClickListener implements OnItemLongClickListener{
    final DragGrid grid;
    private final MotionEvent downEvent;
    
	public DragGridLongClickListener(DragGrid grid, MotionEvent motionEvent){
		super();
		this.grid = grid;
		this.downEvent = motionEvent;
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		DragState.isDragging = true;
		int x = (int) downEvent.getX();
        int y = (int) downEvent.getY();
        DragGrid.setDownX(grid, x);
        DragGrid.setDownY(grid, y);
        DragGrid.setDragStart(grid, position );
        DragGrid.setDragTarget( grid, position );
        if(DragGrid.getDragPosition(grid) != AdapterView.INVALID_POSITION){
        	// Children are indexed from the first visible item, so the adapter position is offset.
        	// For example, position 12 with 10 as the first visible item gives child 2.
        	grid.dragView = (ViewGroup)grid.getChildAt(DragGrid.getDragPosition(grid) - grid.getFirstVisiblePosition());

            grid.dragView.destroyDrawingCache();
            grid.dragView.setDrawingCacheEnabled(true);
            grid.dragView.setDrawingCacheBackgroundColor(0xff6db7ed);
            Bitmap viewBitmap = Bitmap.createBitmap(grid.dragView.getDrawingCache());
            // Trims 8 pixels from the left, right and top edges and keeps the bottom; a 100x80
            // snapshot becomes 84x72 taken from (8,8).
            Bitmap dragBitmap = Bitmap.createBitmap(viewBitmap, 8, 8, viewBitmap.getWidth()-16, viewBitmap.getHeight()-8);
           
            DragGrid.startDrag(grid, dragBitmap, x, y);
            
        }
        // Returning false leaves the long click unconsumed.
        return false;
	}
}
