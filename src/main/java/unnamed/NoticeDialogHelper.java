/*
 * Shows one notice dialog at a time from the my_dialog layout, held in a static field. A dialog
 * that is still showing is dismissed before a new one replaces it. showNotice shows a single
 * middle button whose click goes to a DismissClickListener. showChoiceNotice shows left and right
 * buttons whose clicks go to the given DialogChoiceListener. The context must be an Activity, and
 * nothing is shown while it is finishing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritevo.topsview.R;

public class NoticeDialogHelper
{
	static Dialog noticeDialog = null;
	
	public static void showNotice(Context context, String title, String msg, boolean cancelable, String buttonText)
	{
		// The cast requires an Activity. A finishing activity gets no new dialog window.
		if (((Activity) context).isFinishing())
			return;
		
		// Only the dialog this class created last is tracked, so only that one can be dismissed
		// here.
		if (noticeDialog != null)
			if (noticeDialog.isShowing())
				noticeDialog.dismiss();

		noticeDialog = new Dialog(context, R.style.MyNoticeDialog);
		noticeDialog.setCancelable(cancelable);
		// The dialog is shown first and gets its content view afterwards.
		noticeDialog.show();

		View view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		TextView messageText = (TextView) view.findViewById(R.id.message_text);
		// A null or empty title falls back to the default title string.
		if (title == null || title.equals("")) {
			titleText.setText(R.string.tishi);
		} else {
			titleText.setText(title);
		}
		messageText.setText(msg);
		// Single-button layout: the middle button and the horizontal divider show, while the side
		// buttons and the vertical divider are hidden.
		view.findViewById(R.id.middle_layout).setVisibility(View.VISIBLE);
		view.findViewById(R.id.left_layout).setVisibility(View.GONE);
		view.findViewById(R.id.right_layout).setVisibility(View.GONE);
		view.findViewById(R.id.heng_line).setVisibility(View.VISIBLE);
		view.findViewById(R.id.shu_line).setVisibility(View.GONE);
		view.findViewById(R.id.middle_layout)
				.setOnClickListener(new DismissClickListener());
		((TextView) view.findViewById(R.id.middle_text)).setText(buttonText);
		
		noticeDialog.setContentView(view);
	}

	public static void showChoiceNotice(Context context, String title, String msg, boolean cancelable, String leftButtonText,
			String rightButtonText, DialogChoiceListener listener)
	{
		if (((Activity) context).isFinishing())
			return;
		
		if (noticeDialog != null)
			if (noticeDialog.isShowing())
				noticeDialog.dismiss();

		noticeDialog = new Dialog(context, R.style.MyNoticeDialog);
		noticeDialog.setCancelable(cancelable);
		noticeDialog.show();

		View view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		TextView messageText = (TextView) view.findViewById(R.id.message_text);
		if (title == null || title.equals("")) {
			titleText.setText(R.string.tishi);
		} else {
			titleText.setText(title);
		}
		messageText.setText(msg);
		// Two-button layout: the middle button is hidden, and both side buttons and both dividers
		// show.
		view.findViewById(R.id.middle_layout).setVisibility(View.GONE);
		view.findViewById(R.id.left_layout).setVisibility(View.VISIBLE);
		view.findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
		view.findViewById(R.id.heng_line).setVisibility(View.VISIBLE);
		view.findViewById(R.id.shu_line).setVisibility(View.VISIBLE);
		// Both buttons receive the same listener, each wrapped in its own left or right click
		// class.
		view.findViewById(R.id.left_layout)
				.setOnClickListener(new LeftButtonClickListener(listener));
		view.findViewById(R.id.right_layout)
				.setOnClickListener(new RightButtonClickListener(listener));
		((TextView) view.findViewById(R.id.left_text)).setText(leftButtonText);
		((TextView) view.findViewById(R.id.right_text)).setText(rightButtonText);
		
		noticeDialog.setContentView(view);
	}
	

}
