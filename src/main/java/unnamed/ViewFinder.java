/*
 * Finds a child view by id and casts it; a missing id gives null, and a view of another type
 * throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewFinder {
    public static CheckBox findCheckBox(View parent, int id) {
        return (CheckBox) parent.findViewById(id);
    }

    public static TextView findTextView(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    public static LinearLayout findLinearLayout(View parent, int id) {
        return (LinearLayout) parent.findViewById(id);
    }
}
