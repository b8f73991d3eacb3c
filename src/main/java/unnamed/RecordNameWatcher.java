/*
 * Re-checks a GooLinkAdd screen's record name after each edit and colours the name field red on a
 * clash, black otherwise.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.pritevo.def.GooLinkAdd;

/** Shows the record name in red while another record already has it. */
public class RecordNameWatcher implements TextWatcher {
    final GooLinkAdd activity;

    public RecordNameWatcher(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The duplicate check asks the activity, not charSequence. Black is set explicitly so that
        // an earlier red is undone.
        if (GooLinkAdd.hasDuplicateRecord(this.activity)) {
            GooLinkAdd.getRecordNameEdit(this.activity).setTextColor(Color.RED);
        } else {
            GooLinkAdd.getRecordNameEdit(this.activity).setTextColor(Color.BLACK);
        }
    }
}
