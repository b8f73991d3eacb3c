/*
 * Right-button handler for the shared notice dialog: it closes the dialog first, then reports
 * choice 2 to the stored listener.
 */
package unnamed;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
	
	private final DialogChoiceListener listener;
	
	RightButtonClickListener(DialogChoiceListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v)
	{
		NoticeDialogHelper.noticeDialog.dismiss();
		listener.onChoice(2);
	}

}
