/*
 * Runs the same colour check from the port field. While the activity reports a contained record,
 * the server and port fields turn red; otherwise they are black.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.pritevo.def.GooLinkAdd;

public class PortTextWatcher implements TextWatcher {
    final GooLinkAdd activity;

    public PortTextWatcher(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    /**
     * Required by TextWatcher. No work happens before or after a change.
     */
    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Recolouring both fields keeps the pair consistent whichever one changed.
        if (GooLinkAdd.hasContainedRecord(this.activity)) {
            GooLinkAdd.getServerEdit(this.activity).setTextColor(Color.RED);
            GooLinkAdd.getPortEdit(this.activity).setTextColor(Color.RED);
            return;
        }
        GooLinkAdd.getServerEdit(this.activity).setTextColor(Color.BLACK);
        GooLinkAdd.getPortEdit(this.activity).setTextColor(Color.BLACK);
    }
}
