/*
 * Click handler that switches the add screen to mode 1. The IP and port rows are hidden, and the
 * shared UID row is shown with uid_input as both label and hint.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;

public class UidModeListener implements View.OnClickListener {
    final GooLinkAdd activity;

    public UidModeListener(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void onClick(View view) {
        // Mode 3 relabels the same row as "ID", so both texts are set on every switch.
        GooLinkAdd.setAddMode(this.activity, 1);
        this.activity.findViewById(R.id.ip_layout).setVisibility(View.GONE);
        this.activity.findViewById(R.id.port_layout).setVisibility(View.GONE);
        this.activity.findViewById(R.id.uid_layout).setVisibility(View.VISIBLE);
        ((TextView) this.activity.findViewById(R.id.uid_text)).setText(R.string.uid_input);
        ((EditText) this.activity.findViewById(R.id.set_uid)).setHint(R.string.uid_input);
    }
}
