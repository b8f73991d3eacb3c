package unnamed;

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

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (GooLinkAdd.isRecordNameTaken(this.activity, GooLinkAdd.getRecordNameEdit(this.activity).getText().toString())) {
            GooLinkAdd.getUidEdit(this.activity).setTextColor(-65536);
        } else {
            GooLinkAdd.getUidEdit(this.activity).setTextColor(-16777216);
        }
    }
}
