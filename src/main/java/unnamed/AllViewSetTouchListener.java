/*
 * Handles touch gestures on the video views of an AllViewSet and turns them into layout changes,
 * image moves, zoom commands and page turns. State carried between events (touchMode,
 * pointerCount, pinchSpacing, lastPoint, downX) links each gesture's down, move and up steps. In
 * TOUCH_NONE, a two-finger pinch that ends on a pointer-up steps the layout index up or down, and
 * a one-finger swipe longer than a quarter of the layout width starts a turn animation. In
 * TOUCH_CHANGE, one finger moves the picture and two fingers send ZoomIn or ZoomOut.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.goolink.comm.EyeRemoteCommand;
import com.ui.pack.AllViewSet;
import com.ui.pack.AllViewSet.TouchAction;
import com.ui.pack.AllViewSet.TouchMode;
import com.video.h264.EyeVideoView;

/** 
 * 多画面SurfaceView的触控事件响应
 */
public class AllViewSetTouchListener implements OnTouchListener
{
    /**
     * Set from the view passed to onTouch on ACTION_DOWN and ACTION_POINTER_DOWN, so moveVideo,
     * sendCommand and the ACTION_UP branch depend on a down event having set it first.
     */
    private EyeVideoView videoView;
    
    /**
     * Index into AllViewSet.getVideoViews whose text run is switched off when a one-finger touch
     * is lifted.
     */
    private int selectedIndex;
    
    /** 缩放时计算各个开始的点之间的距离 */
    private float pinchSpacing;
    
    /** video view 按下的坐标 */
    private float[] downPoint = new float[2];
    
    /** 按下时video view的边界:l,t,r,b */
    private int[] bounds = new int[4];
    
    /** 按下时的x坐标 */
    private int downX = 0;
    
    /** 抬起时的x坐标 */
    private int upX = 0;
    
    /** 按下时的y坐标 */
    private int downY = 0;
    
    /** 抬起时的y坐标 */
    private int upY = 0;
    
    /** 触控点数目,最少1点 */
    private int pointerCount = 0;
    
    /** 转动画面距离 */
    private int swipeThreshold = 40;
    
    /**
     * Raw screen point of the previous drag step, so each TOUCH_CHANGE move applies only the
     * change since the last event.
     */
    private PointF lastPoint = new PointF();
    private PointF startPoint = new PointF();
    
    /** 触控模式 */
    private TouchMode touchMode = TouchMode.TOUCH_NONE; 
    
    /**
     * Source of layout mode, bounds, view-number options and the event listener, all read through
     * AllViewSet's static accessors.
     */
    final AllViewSet viewSet;
    
    private AllViewSetTouchListener(AllViewSet viewSet){
    	this.viewSet = viewSet;
    }
    
    /** 供AllViewSet创建实例，第二个参数不使用 */
    public AllViewSetTouchListener(AllViewSet viewSet, AllViewSetTouchListener unused){
    	this(viewSet);
    }
    
    /**
     * 获取当前两点之间的距离
     */
    private float getPinchSpacing( MotionEvent event )
    {
        // Euclidean distance between pointers 0 and 1, for example (0,0) and (30,40) give 50;
        // callers only use it when at least two pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    
    /**
     * 移动画面或电子放大功能
     */
    private void moveVideo(float offsetX, float offsetY)
    {
        // A move is dropped silently until the view is ready and has a bitmap.
        if( !videoView.isReady() || videoView.getBitmap() == null )
            return;
        
        videoView.moveBy(offsetX, offsetY);
    }
    
    private void sendCommand(EyeRemoteCommand command){
        // Uses the same readiness guard, so a zoom command sent before the first frame is lost.
        if( !videoView.isReady() || videoView.getBitmap() == null )
            return;
        
        videoView.sendCommand(command);
    }
    
    /**
     * 恢复初值
     */
    public void resetMode()
    {
        // Setting the mode back to TOUCH_NONE makes the next gesture go through the pinch and
        // swipe handling again.
        touchMode = TouchMode.TOUCH_NONE;
        AllViewSet.setTouchAction(this.viewSet, TouchAction.TACTION_NONE);
    }
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.d("AllViewSet", "onTouch Mode " + touchMode + view);
		// Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// match for any finger.
		switch( event.getAction() & MotionEvent.ACTION_MASK ){
			case MotionEvent.ACTION_DOWN:
		    {
		        Log.d("AllViewSet", "onTouch ACTION_DOWN " + touchMode);
		        
		        // Assumes the listener is attached only to EyeVideoView instances; any other view
		        // throws ClassCastException.
		        videoView = (EyeVideoView)view;
		        pointerCount = event.getPointerCount();
		        
		        lastPoint.set(event.getRawX(), event.getRawY());
		        // Integer quarter of the layout width, for example right 1080 minus left 0 gives a
		        // swipe threshold of 270.
		        swipeThreshold = (AllViewSet.getLayoutRight(viewSet) - AllViewSet.getLayoutLeft(viewSet)) / 4;
		        
		        // When ClickFilter.isAllowed returns true, the down is used as a layout switch,
		        // and the break skips the gesture tracking below; tracking runs only when it
		        // returns false.
		        if( ClickFilter.isAllowed( view, 300L ))
		        {
		            if( videoView.isReady() )
		            {
		                // In TOUCH_CHANGE at layout mode 0, playback stops, the mode resets, and
		                // the preview option is applied with this view; at any other layout mode
		                // nothing happens.
		                if( touchMode == TouchMode.TOUCH_CHANGE ) {
		                	
		                    if( AllViewSet.getLayoutMode(viewSet) == 0 )
		                    {
		                        videoView.stopPlay();					
		                        touchMode = TouchMode.TOUCH_NONE;
		              
		                        AllViewSet.setTouchAction(this.viewSet, TouchAction.TACTION_NONE );
		                        
		                        AllViewSet.getEventListener(viewSet).onChannelChanged( AllViewSet.getViewNumberOptions(viewSet)[AllViewSet.getPreviewNumIndex(viewSet)] );
		                        
		                        viewSet.changeViewOption( AllViewSet.getPreviewNumIndex(viewSet), videoView.getIndex() );
		                    }
		                    
		                }else {
		                    
		                    // Outside TOUCH_CHANGE, a non-zero layout mode collapses to option 0
		                    // for this view, and mode 0 switches to the preview option; the
		                    // listener is told the option's value before changeViewOption runs.
		                    if( AllViewSet.getLayoutMode(viewSet) != 0 )
		                    {
		                        Log.e("AllViewSet", "mPreviewNumIndex = " + AllViewSet.getPreviewNumIndex(viewSet) );
		                        
		                        AllViewSet.getEventListener(viewSet).onChannelChanged( AllViewSet.getViewNumberOptions(viewSet)[0] );
		                        viewSet.changeViewOption( 0, videoView.getIndex() );
		                    }else {
		                        Log.e("AllViewSet", "mPreviewNumIndex = " + AllViewSet.getPreviewNumIndex(viewSet) );
		                        
		                        AllViewSet.getEventListener(viewSet).onChannelChanged( AllViewSet.getViewNumberOptions(viewSet)[AllViewSet.getPreviewNumIndex(viewSet)] );
		                        viewSet.changeViewOption( AllViewSet.getPreviewNumIndex(viewSet), videoView.getIndex() );
		                    }
		                }
		            }
		            
		            break;
		        }
		        
				// Records the raw down point and the view's bounds, and raises the view above its
				// siblings.
				if( touchMode == TouchMode.TOUCH_NONE )
			    {
			        downPoint[0] = event.getRawX();
			        downPoint[1] = event.getRawY();
			        
			        bounds[0] = videoView.getLeft();
			        bounds[1] = videoView.getTop();
			        bounds[2] = videoView.getRight();
			        bounds[3] = videoView.getBottom();
			        
			        videoView.bringToFront();
			        if( pointerCount == 1 ){

                        downX = (int)event.getRawX();
                        downY = (int)event.getRawY();
			        }
			    }
			    else 
			    {
			    	// Outside TOUCH_NONE, one finger only refreshes the swipe start, and more than
			    	// one forces TOUCH_CHANGE.
			    	if( pointerCount == 1) {
			    		
			    		downX = (int)event.getRawX();
                        downY = (int)event.getRawY();
			    		
			    	}else if( pointerCount > 1 ){
				        
				        touchMode = TouchMode.TOUCH_CHANGE;
			        }
			    }
		        
		    }
	        break;
		    
		    case MotionEvent.ACTION_POINTER_DOWN: {
		        Log.d("AllViewSet", "onTouch ACTION_POINTER_DOWN " + touchMode);
		        
		        pointerCount = event.getPointerCount();
		        videoView = (EyeVideoView)view;
		        
		        // Baseline spacing that the ratios in ACTION_POINTER_UP and ACTION_MOVE are
		        // measured against.
		        pinchSpacing = getPinchSpacing(event);
		    }
		    break;
		    
		    case MotionEvent.ACTION_POINTER_UP: {
		        Log.d("AllViewSet", "onTouch ACTION_POINTER_UP " + touchMode);
		        
		        // At ACTION_POINTER_UP the lifting finger is still counted, so a two-finger pinch
		        // reports 2 and reaches the layout step.
		        pointerCount = event.getPointerCount();
		        
		        if( touchMode == TouchMode.TOUCH_NONE )
		        {
		            Log.i("AllViewSet", "onTouch pointerCount " + pointerCount );
		            
		            if( pointerCount > 1 ) 
		            {
		                // Ratio of final to initial spacing, for example 100 to 150 gives 1.5
		                // (spread) and 100 to 80 gives 0.8 (pinch).
		                float mScreeRatio = getPinchSpacing( event ) / pinchSpacing;
		                
		                int ti = AllViewSet.getLayoutMode(viewSet);
		                
		                Log.i("AllViewSet", "onTouch ti " + ti + " scale " +  (int)mScreeRatio);
		                
		                if ( mScreeRatio > 1.0 )//放大
		                {
		                    int minViewMode = 0;
		                    // Spreading moves to the previous option index, clamped at 0, for
		                    // example ti 2 becomes 1; the switch happens only if that option's
		                    // value is below getChannelMax.
		                    ti--;
		                    if( ti < minViewMode ) {
		                        ti = minViewMode;
		                    }
		                    
		                    if(AllViewSet.getViewNumberOptions(viewSet)[ti] < AllViewSet.getChannelMax(viewSet) )
		                    {
		                        AllViewSet.getEventListener(viewSet).onChannelChanged( AllViewSet.getViewNumberOptions(viewSet)[ti] );
		                        viewSet.changeViewOption( ti, videoView.getIndex() );
		                    }
		                    
		                }
		                else if ( mScreeRatio < 1.0 )//缩小
		                {                   
		                    int maxViewMode = 4;
		                    // Pinching moves to the next option index, clamped at 3, for example
		                    // ti 3 becomes 4 and then 3, so the current option is reapplied.
		                    ti++;
		                    if ( ti >= maxViewMode ) {
		                        ti = maxViewMode - 1;
		                    }
		                    
		                    AllViewSet.getEventListener(viewSet).onChannelChanged( AllViewSet.getViewNumberOptions(viewSet)[ti] );
		                    viewSet.changeViewOption( ti, videoView.getIndex() );
		                }
		            }
		        }
		        else {
		            TouchMode mode = TouchMode.TOUCH_CHANGE;
		        }
		    }
		    break;
		    
		    case MotionEvent.ACTION_MOVE: {
		        Log.d("AllViewSet", "onTouch ACTION_MOVE " + touchMode);
		        
		        // In TOUCH_NONE, spreading two fingers at layout mode 0 only enters TOUCH_CHANGE;
		        // the layout itself is unchanged.
		        if( touchMode == TouchMode.TOUCH_NONE )
		        {
		            if ( event.getPointerCount() > 1 ) {
		             
		                float mScreeRatio = getPinchSpacing( event ) / pinchSpacing;
		                                   
		                if ( mScreeRatio > 1.0 && AllViewSet.getLayoutMode(viewSet) == 0 )//放大
		                {
		                    touchMode = TouchMode.TOUCH_CHANGE;
		                }
		            }
		        }
		        else if ( touchMode == TouchMode.TOUCH_CHANGE )
		        {
		            Log.d("AllViewSet", "TOUCH_CHANGE point" + pointerCount);
		            
		            if( event.getPointerCount() == 1 )//拖动
		            {
		                // For example, a last point of (100,200) and a new raw point of (110,195)
		                // move the picture by (10,-5).
		                float offsetX = event.getRawX() - lastPoint.x;
		                float offsetY = event.getRawY() - lastPoint.y;
		                
		                moveVideo(offsetX, offsetY);
		                
		                lastPoint.set(event.getRawX(), event.getRawY());										
		            }
		            else if ( event.getPointerCount() > 1 )  //缩放
		            {				                      
		                // Each event is compared with the previous one, and the baseline is
		                // updated afterwards, so every step sends at most one command; equal
		                // spacing sends none.
		                float spacing = getPinchSpacing( event );
		                float mScreenRatio = spacing / pinchSpacing;
		                if( mScreenRatio > 1.0 )
		                {
		                    sendCommand(EyeRemoteCommand.ZoomIn);
		                }
		                else if( mScreenRatio < 1.0 )
		                {
		                    sendCommand(EyeRemoteCommand.ZoomOut);
		                }
		                
		                pinchSpacing = spacing;					                        
		            }
		        }        
		    }
		    break;
		    
		    case MotionEvent.ACTION_UP: {
		        Log.d("AllViewSet", "onTouch ACTION_UP " + touchMode);

		        
		        // A swipe is detected only in TOUCH_NONE when the last recorded pointer count is
		        // 1.
		        if( touchMode == TouchMode.TOUCH_NONE )
		        {
		            Log.i("AllViewSet", "onTouch pointerCount " + pointerCount);
		            
		            if( pointerCount == 1 )
		            {
		                AllViewSet.getVideoViews(viewSet)[selectedIndex].setTextRun(false);
		                AllViewSet.focusView( viewSet, videoView );
		                videoView.setTextRun(false);
                       
		                 upX = (int)event.getRawX();
                         upY = (int)event.getRawY();
		                 // Only horizontal travel decides the turn.
		                 int x = upX - downX;
                    
		                 Log.i("AllViewSet", "x " + x + " m_long " + swipeThreshold + " mFirstIndex " + AllViewSet.getFirstIndex(viewSet) + " nowViewNumber " + AllViewSet.getViewNumber(viewSet) + " viewTotal " + AllViewSet.getViewCount(viewSet));
		                 		                
		                 // With a threshold of 270, x = -300 turns right, x = 300 turns left, and
		                 // anything between only focuses the view.
		                 if( x <= -swipeThreshold) {  
		                     Log.i("AllViewSet", "onTouch Right");
		                     
		                     AllViewSet.startTurnAnimation(viewSet, TouchAction.TACTION_TURN_RIGHT);
		                 } 
		                 else if( x >= swipeThreshold ) {
		                     Log.i("AllViewSet", "onTouch Left");
		                     
		                     AllViewSet.startTurnAnimation(viewSet, TouchAction.TACTION_TURN_LEFT);
		                 }		                 
		                 
		                 Log.i("AllViewSet", "onTouch " + AllViewSet.getTouchAction(viewSet));
		            }
		        }
		        else {
		            TouchMode mode = TouchMode.TOUCH_CHANGE;
		        }
		        
		        break;
		    }
		    
		    case MotionEvent.ACTION_CANCEL:
		        Log.d("AllViewSet", "onTouch ACTION_CANCEL " + touchMode);
		        
		        // Cancelling in TOUCH_CHANGE calls stopFocus but leaves touchMode unchanged.
		        if( touchMode == TouchMode.TOUCH_CHANGE )
		        {
		            viewSet.stopFocus();
		        }
		        
		        break;
		        
		    default:
		    break;	
		}
		
		// Returning true for every action keeps the remaining events of the gesture coming to this
		// listener.
		return true;
	}
}
