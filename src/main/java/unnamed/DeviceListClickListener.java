/*
 * Sends the GooLinkAdd activity back to its list through returnToList, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.GooLinkAdd;

public class DeviceListClickListener implements android.view.View.OnClickListener
{
	final GooLinkAdd activity;
	
    public DeviceListClickListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }
    @Override
    public void onClick(View view)
    {
        GooLinkAdd.returnToList(activity);
    }
}
