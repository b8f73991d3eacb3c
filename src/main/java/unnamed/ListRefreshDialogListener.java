/*
 * Dialog button handler that asks the list activity to open its add-device dialog, whatever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.ListActivity;

public class ListRefreshDialogListener implements DialogInterface.OnClickListener {
    final ListActivity activity;

    public ListRefreshDialogListener(ListActivity listActivity) {
        this.activity = listActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ListActivity.triggerAddDialog(this.activity);
    }
}
