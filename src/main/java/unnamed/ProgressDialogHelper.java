/*
 * Keeps one static ProgressDialog with a custom title and message layout. showProgress builds a
 * new dialog and stores it in the field, and dismissProgress dismisses whichever dialog was stored
 * last, if it is showing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritevo.topsview.R;

public class ProgressDialogHelper
{
	private static ProgressDialog progressDialog = null;

	public static void dismissProgress()
	{
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	public static void showProgress(Context context, String title, String msg,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener listener,
			boolean showNow)
	{
		// The field is overwritten, so call dismissProgress first if an earlier dialog may still
		// be showing.
		progressDialog = new ProgressDialog(context, R.style.MyNoticeDialog);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(listener);
		// With showNow false, the content is still set, but this class never shows the dialog
		// later.
		if (showNow)
			progressDialog.show();
		View view = LayoutInflater.from(context).inflate(R.layout.proge_dialog, null);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		TextView messageText = (TextView) view.findViewById(R.id.message_text);
		titleText.setText(title);
		messageText.setText(msg);
		progressDialog.setContentView(view);
	}
}
