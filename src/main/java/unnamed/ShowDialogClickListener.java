/*
 * Calls activity.buildDeleteDialog on each click and shows the dialog it returns.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.GooLinkAdd;

public class ShowDialogClickListener implements android.view.View.OnClickListener
{
	final GooLinkAdd activity;
    public ShowDialogClickListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public void onClick(View view)
    {
        activity.buildDeleteDialog(activity).show();
    }
}
