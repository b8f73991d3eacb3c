/*
 * Dialog button handler that closes the dialog for whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

public class DismissDialogClickListener implements
		DialogInterface.OnClickListener {
	final ListActivity activity;

	public DismissDialogClickListener(final ListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The which argument is ignored, so every button acts the same.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
