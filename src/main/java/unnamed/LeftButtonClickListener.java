/*
 * Left-button handler for the shared notice dialog: it closes the dialog first, then reports
 * choice 1 to the stored listener.
 */
package unnamed;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener
{
	private final DialogChoiceListener listener;
	
	LeftButtonClickListener(DialogChoiceListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v)
	{
		NoticeDialogHelper.noticeDialog.dismiss();
		listener.onChoice(1);
	}

}
