/*
 * Click listener that passes the clicked view's id to the frame's main tab listener as the
 * selected item.
 */
package unnamed;

import android.view.View;

import com.ui.pack.FrameShowPTZ;

public class PtzButtonClickListener implements View.OnClickListener{

	final FrameShowPTZ ptz;
	
	public PtzButtonClickListener(FrameShowPTZ ptz){
		super();
		this.ptz = ptz;
	}
	
	@Override
  	public void onClick( View v )
  	{                
  	    FrameShowPTZ.getMainTabListener(ptz).onItemSelected( v.getId() );         
  	}
}
