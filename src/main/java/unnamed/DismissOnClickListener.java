/*
 * Dismisses the dialog on any button press, without checking which button it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.MainActivity;

public class DismissOnClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	public DismissOnClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
