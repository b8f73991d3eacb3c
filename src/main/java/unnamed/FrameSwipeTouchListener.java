/*
 * Switches a frame's channel flipper between its first two children on horizontal swipes. A down
 * event stores the x position. A move more than 50 pixels to the right shows child 0, and more
 * than 50 to the left shows child 1, each with slide animations. Up and cancel reset the frame's
 * touch start position. Every event then goes to the frame's PTZ press dispatch, and the touch is
 * reported as unconsumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pritevo.topsview.R;
import com.ui.pack.FrameShowPTZ;

public class FrameSwipeTouchListener implements OnTouchListener{
	
	final FrameShowPTZ ptz;
	
	public FrameSwipeTouchListener(FrameShowPTZ ptz){
		super();
		this.ptz = ptz;
	}
	
	@Override
    public boolean onTouch( View v, MotionEvent event )
    {
        switch( event.getAction() & MotionEvent.ACTION_MASK )
        {
	        case MotionEvent.ACTION_DOWN:
	        {
	            ptz.lastTouchX = event.getX();
	            break;
	        }
	        case MotionEvent.ACTION_MOVE:
	        {  
	            // Only two children are reachable: index 0 and this index.
	            int nChildId = 1;
	
	            // Distance is measured from the down position, not from the previous move, so each
	            // later move repeats the check. Down at 100 and a move to 160 gives 60, a right
	            // swipe.
	            float touchX = event.getX();  
	            
	            Animation inAnim, outAnim;
	            // 手指向右滑动
	            if ( touchX - ptz.lastTouchX > 50 )   
	            {  
	                // Already on the first child, so no animation is set and nothing changes.
	                if( FrameShowPTZ.getChannelFlipper(ptz).getDisplayedChild() == 0 )
	                    break;
	                
	                inAnim = AnimationUtils.loadAnimation(ptz.context, R.anim.pull_left_in);  
	                outAnim = AnimationUtils.loadAnimation(ptz.context, R.anim.pull_left_out);  
	                
	                FrameShowPTZ.getChannelFlipper(ptz).setInAnimation(inAnim);  
	                FrameShowPTZ.getChannelFlipper(ptz).setOutAnimation(outAnim);  
	                FrameShowPTZ.getChannelFlipper(ptz).setDisplayedChild( nChildId - 1 );
	                break;
	            }  
	            // 手指向左滑动
	            else if (touchX - ptz.lastTouchX < -50 )
	   			{
	                // Already on the second child; this guard stops repeated moves from restarting
	                // the switch.
	                if( FrameShowPTZ.getChannelFlipper(ptz).getDisplayedChild() == nChildId )
	                    break;
	                
	                inAnim = AnimationUtils.loadAnimation(ptz.context, R.anim.push_left_in);
	                outAnim = AnimationUtils.loadAnimation(ptz.context, R.anim.push_left_out);
	                
	                FrameShowPTZ.getChannelFlipper(ptz).setInAnimation(inAnim);  
	                FrameShowPTZ.getChannelFlipper(ptz).setOutAnimation(outAnim);
	                FrameShowPTZ.getChannelFlipper(ptz).setDisplayedChild( nChildId );
	                break;
	   			}
	            break;  
	        }

	        case MotionEvent.ACTION_UP:
	        {
	            ptz.touchStartX = 0;
	            break;
	        }
	        case MotionEvent.ACTION_CANCEL:
	        {              
	            ptz.touchStartX = 0;
	            break;
	        }
	        default:
            break;
        }
        
        // Runs for every action, including ones the switch ignores.
        FrameShowPTZ.dispatchPtzPress( ptz , v );
        
        return false;
    }
}
