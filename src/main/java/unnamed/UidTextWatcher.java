/*
 * Turns the UID field red while the name in the record-name field is already taken, and black
 * otherwise.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.pritevo.def.GooLinkAdd;

public class UidTextWatcher implements TextWatcher {
    final GooLinkAdd activity;

    public UidTextWatcher(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The check reads the record-name field rather than the changed text, so each UID
        // keystroke re-tests the current name.
        if (GooLinkAdd.isRecordNameTaken(this.activity, GooLinkAdd.getRecordNameEdit(this.activity).getText().toString())) {
            GooLinkAdd.getUidEdit(this.activity).setTextColor(Color.RED);
        } else {
            GooLinkAdd.getUidEdit(this.activity).setTextColor(Color.BLACK);
        }
    }
}
