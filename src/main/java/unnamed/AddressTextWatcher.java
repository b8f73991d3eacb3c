package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritevo.def.GooLinkAdd;

public class AddressTextWatcher implements TextWatcher {
    final GooLinkAdd activity;

    public AddressTextWatcher(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (GooLinkAdd.hasContainedRecord(this.activity)) {
            GooLinkAdd.getServerEdit(this.activity).setTextColor(-65536);
            GooLinkAdd.getPortEdit(this.activity).setTextColor(-65536);
            return;
        }
        GooLinkAdd.getServerEdit(this.activity).setTextColor(-16777216);
        GooLinkAdd.getPortEdit(this.activity).setTextColor(-16777216);
    }
}
