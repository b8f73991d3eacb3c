/*
 * Routes a click to the activity's channel selection by finding the clicked view's id in its
 * channel id array and passing the count at that index to setChannelCheck.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.GooLinkAdd;

public class ButtonDispatchListener implements View.OnClickListener {
    final GooLinkAdd activity;

    public ButtonDispatchListener(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void onClick(View view) {
        int id = view.getId();
        // The ids and counts arrays are read at the same index, so they must stay parallel; only
        // the first match is used, and an unknown id does nothing.
        for (int i = 0; i < GooLinkAdd.getChanIds(this.activity).length; i++) {
            if (id == GooLinkAdd.getChanIds(this.activity)[i]) {
                GooLinkAdd.setChannelCheck(this.activity, GooLinkAdd.getChanCounts(this.activity)[i]);
                return;
            }
        }
    }
}
