/*
 * Click listener that passes its stored activity to ListActivity's static triggerAddDialog for any
 * clicked view, without checking the view.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.ListActivity;

public class ListRefreshClickListener implements View.OnClickListener {
    final ListActivity activity;

    public ListRefreshClickListener(ListActivity listActivity) {
        this.activity = listActivity;
    }

    public void onClick(View view) {
        ListActivity.triggerAddDialog(this.activity);
    }
}
