package unnamed;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// links of the feedback page open in the same WebView
public class FeedbackWebViewClient extends WebViewClient {
    final Activity activity;

    public FeedbackWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
