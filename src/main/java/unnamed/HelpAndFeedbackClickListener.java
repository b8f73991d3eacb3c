/*
 * Handles clicks on the help and feedback screen by comparing the clicked view with the activity's
 * view fields: close finishes it, help and feedback start their activities, and the version row
 * calls the Umeng update agent's forceUpdate.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pritevo.def.FeedbackActivity;
import com.pritevo.def.HelpActivity;
import com.pritevo.def.HelpAndFeedbackActivity;
import com.umeng.update.UmengUpdateAgent;

public class HelpAndFeedbackClickListener implements View.OnClickListener {
    final HelpAndFeedbackActivity activity;

    public HelpAndFeedbackClickListener(HelpAndFeedbackActivity helpAndFeedbackActivity) {
        this.activity = helpAndFeedbackActivity;
    }

    public void onClick(View view) {
        // Views are compared by reference, so each field must hold the same instance this listener
        // is set on; any other view does nothing.
        if (view == this.activity.closeButton) {
            this.activity.finish();
        } else if (view == this.activity.helpLayout) {
            // The new screen opens on top, and this one stays in the back stack.
            this.activity.startActivity(new Intent(this.activity, HelpActivity.class));
        } else if (view == this.activity.feedbackLayout) {
            this.activity.startActivity(new Intent(this.activity, FeedbackActivity.class));
        } else if (view == this.activity.versionLayout) {
            UmengUpdateAgent.forceUpdate(this.activity);
        }
    }
}
