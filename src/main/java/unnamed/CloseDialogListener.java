/*
 * Dialog button handler for MainActivity that dismisses the dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.MainActivity;

public class CloseDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	public CloseDialogListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
