/*
 * Hides the soft keyboard whenever the view this listener is attached to is clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// a tap on the background hides the keyboard
public class BackgroundClickListener implements View.OnClickListener {
    final Activity activity;

    public BackgroundClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The clicked view's window token names the window whose keyboard is hidden; flag 0 asks
        // for no special hide behaviour.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
