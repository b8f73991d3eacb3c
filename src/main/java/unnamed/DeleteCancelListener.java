/*
 * On cancel, only dismisses the delete dialog, so no file is removed and the listing stays as it
 * was.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.FileManagerActivity;

// cancelled: the files stay
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    public DeleteCancelListener(FileManagerActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
