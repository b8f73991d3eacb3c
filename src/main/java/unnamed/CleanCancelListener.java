/*
 * On cancel, only dismisses the clean dialog, so every file stays and the listing is unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.FileManagerActivity;

// cancelled: the files stay
public class CleanCancelListener implements DialogInterface.OnClickListener {

    public CleanCancelListener(FileManagerActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
