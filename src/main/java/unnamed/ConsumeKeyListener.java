/*
 * Returning true from onKey tells Android the event was handled, so the view's own key processing
 * never runs for any key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.pritevo.def.GooLinkAdd;

//consumes every key event
public class ConsumeKeyListener implements android.view.View.OnKeyListener
{
	final GooLinkAdd activity;
    public ConsumeKeyListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyevent)
    {
        return true;
    }
}
