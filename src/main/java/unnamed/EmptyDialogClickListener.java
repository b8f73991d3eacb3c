/*
 * The empty onClick means a press on a dialog button using this listener runs no extra code beyond
 * the dialog's own default handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.pritevo.def.GooLinkAdd;

//no-op
public class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener
{
	final GooLinkAdd activity;
    public EmptyDialogClickListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
