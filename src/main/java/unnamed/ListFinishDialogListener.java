/*
 * Dialog button handler that closes the list activity, whatever button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

public class ListFinishDialogListener implements DialogInterface.OnClickListener {
    final ListActivity activity;

    public ListFinishDialogListener(ListActivity listActivity) {
        this.activity = listActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
