/*
 * Click handler that closes the shared notice dialog without reporting any choice to a listener.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	DismissClickListener()
	{
	}
	
	@Override
	public void onClick(View v)
	{
		NoticeDialogHelper.noticeDialog.dismiss();		
	}

}
