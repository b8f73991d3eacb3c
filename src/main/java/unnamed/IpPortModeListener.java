/*
 * Click handler that switches the add screen to mode 2. It hides the UID row and shows the IP and
 * port rows.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;

public class IpPortModeListener implements View.OnClickListener {
    final GooLinkAdd activity;

    public IpPortModeListener(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void onClick(View view) {
        GooLinkAdd.setAddMode(this.activity, 2);
        this.activity.findViewById(R.id.uid_layout).setVisibility(View.GONE);
        this.activity.findViewById(R.id.ip_layout).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.port_layout).setVisibility(View.VISIBLE);
    }
}
