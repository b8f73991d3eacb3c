/*
 * Click handler that switches the add screen to mode 3. The IP and port rows are hidden, and the
 * UID row is reused with its label and hint both set to "ID".
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;

public class IdModeListener implements View.OnClickListener {
    final  GooLinkAdd activity;

    public IdModeListener(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void onClick(View view) {
        // Mode 1 (UidModeListener) uses this same row with the uid_input text, so both texts are
        // set on every switch.
        GooLinkAdd.setAddMode(this.activity, 3);
        this.activity.findViewById(R.id.ip_layout).setVisibility(View.GONE);
        this.activity.findViewById(R.id.port_layout).setVisibility(View.GONE);
        this.activity.findViewById(R.id.uid_layout).setVisibility(View.VISIBLE);
        ((TextView) this.activity.findViewById(R.id.uid_text)).setText("ID");
        ((EditText) this.activity.findViewById(R.id.set_uid)).setHint("ID");
    }
}
