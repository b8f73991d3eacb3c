/*
 * Opens the Image activity when the help screen's more view is clicked; clicks on any other id are
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pritevo.def.HelpActivity;
import com.pritevo.def.Image;
import com.pritevo.topsview.R;

public class HelpMoreClickListener implements View.OnClickListener {
    final  HelpActivity activity;

    public HelpMoreClickListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Matching uses the generated resource id, so this acts only on a view whose layout id
            // is help_activity_more.
            case R.id.help_activity_more:
                this.activity.startActivity(new Intent(this.activity, Image.class));
                return;
            default:
                return;
        }
    }
}
