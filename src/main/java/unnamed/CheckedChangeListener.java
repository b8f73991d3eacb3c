package unnamed;

import android.widget.CompoundButton;

import com.pritevo.def.FileManagerActivity;

// the list/grid radio buttons: a checked one is handled like the activity's own radio group
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final FileManagerActivity activity;

    public CheckedChangeListener(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.onCheckedChanged(null, buttonView.getId());
        }
    }
}
