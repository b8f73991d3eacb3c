/*
 * Dialog button handler with an empty body, for buttons that need a listener but no action of
 * their own.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final ListActivity activity;

	public NoOpDialogClickListener(final ListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
