/*
 * Click listener that finishes its ListActivity, whichever view was clicked, without checking the
 * view.
 */
package unnamed;

import android.view.View;

import com.pritevo.def.ListActivity;

public class ListFinishClickListener implements View.OnClickListener {
    final  ListActivity activity;

    public ListFinishClickListener(ListActivity listActivity) {
        this.activity = listActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
