/*
 * Opens a single-choice dialog that lists SearchPage's channel names, with the current channel
 * index already selected.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.pritevo.def.SearchPage;
import com.pritevo.topsview.R;

public class ChannelMaskClickListener implements View.OnClickListener
{
	final SearchPage page;
	public ChannelMaskClickListener(SearchPage page) {
		super();
		this.page = page;
	}
	/**
     * Shows the channel selection dialog.
     */
    @Override
	public void onClick(View v) 
    {
    	Log.d("SearchPage","channels:::::"+SearchPage.getChannelNames(page)+"::::mChannelId:::::"+SearchPage.getChannelIndex(page));
    	// The list and both blank-labelled buttons share ChannelChoiceListener, which ignores
    	// negative which values, so only a pick from the list changes the channel.
    	new AlertDialog.Builder(page)
        .setTitle(page.getString(R.string.channelMask))
        .setSingleChoiceItems(SearchPage.getChannelNames(page),
                SearchPage.getChannelIndex(page), new ChannelChoiceListener(page))
        .setPositiveButton("",new ChannelChoiceListener(page))
        .setNegativeButton("",new ChannelChoiceListener(page))
        .show();
    }
    
}
