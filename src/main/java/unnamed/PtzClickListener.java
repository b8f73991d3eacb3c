/*
 * Click listener that hands every click, with its view, to the frame's click dispatch.
 */
package unnamed;

import android.view.View;

import com.ui.pack.FrameShowPTZ;

public class PtzClickListener implements View.OnClickListener{
	
	final FrameShowPTZ ptz;
	
	public PtzClickListener(FrameShowPTZ ptz){
		super();
		this.ptz = ptz;
	}
	
	@Override
  	public void onClick( View v )
  	{
		FrameShowPTZ.dispatchClick(ptz, v);			
  	}
}
