/*
 * Routes toolbar taps on the main screen to other screens or to a stream switch. The add and
 * remote-recording buttons both open ListActivity for a result, with a comefrom code of 3 or 5 and
 * an isRuns array. File manager and help open without a result, settings opens with one, and the
 * stream switch flips the focused video between main and sub stream.
 */
package unnamed;

import android.content.Intent;

import com.pritevo.def.FileManagerActivity;
import com.pritevo.def.HelpAndFeedbackActivity;
import com.pritevo.def.ListActivity;
import com.pritevo.def.MainActivity;
import com.pritevo.def.SoftSetting;
import com.pritevo.topsview.R;

public class MainToolbarClickListener implements ItemSelectListener {
	final MainActivity activity;

	public MainToolbarClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(int viewId) {
		switch (viewId) {
		case R.id.btn_main_add: {
			Intent intent = new Intent(MainActivity.getContext(activity),
					ListActivity.class);
			intent.putExtra("comefrom", 3);

			boolean[] isRun = MainActivity.getViewSet(activity).getAllRun();
			EyeSource[] ident = MainActivity.getViewSet(activity).getAllIdent();
			// devices keeps the view set's slot order. Slot i holds its identity only when the
			// slot has a source and is running, else null, so ident {A, B} with run {true, false}
			// gives {A's identity, null}.
			String[] devices = new String[ident.length];
			for (int i = 0; i < ident.length; i++) {
				if (ident[i] != null && isRun[i]) {
					devices[i] = ident[i].getIdentity();
				}
			}

			intent.putExtra("isRuns", devices);

			activity.startActivityForResult(intent, 1);

			break;
		}
		case R.id.btn_main_videotage_remote: {
			Intent intent = new Intent(MainActivity.getContext(activity),
					ListActivity.class);
			intent.putExtra("comefrom", 5);

			boolean[] isRun = MainActivity.getViewSet(activity).getAllRun();
			EyeSource[] ident = MainActivity.getViewSet(activity).getAllIdent();
			String[] devices = new String[ident.length];
			for (int i = 0; i < ident.length; i++) {
				if (ident[i] != null && isRun[i]) {
					devices[i] = ident[i].getIdentity();
				}
			}

			intent.putExtra("isRuns", devices);

			activity.startActivityForResult(intent, 1);
			break;
		}
		case R.id.btn_main_file_manager: {
			{
				Intent intent = new Intent(activity.getApplicationContext(),
						FileManagerActivity.class);
				activity.startActivity(intent);
			}
			break;
		}
		case R.id.btn_main_set: {
			Intent intent = new Intent(activity.getApplicationContext(),
					SoftSetting.class);
			activity.startActivityForResult(intent, 1);
			break;
		}
		case R.id.btn_main_help: {
			Intent intent = new Intent(
					MainActivity.getContext(activity),
					HelpAndFeedbackActivity.class);
			activity.startActivity(intent);
		}
			break;
		case R.id.cb_maintab_fliptab_switchstream: {
			// toggle between main and sub stream
			if (MainActivity.getViewSet(activity).isFocusRunning()) {
				MainActivity.getViewSet(activity).setFoceVidedeoStreamType(
						!MainActivity.getViewSet(activity).getFoceVideoIsStreamMain());
				MainActivity.getPtzFrame(activity).setFoceSteamType(
						MainActivity.getViewSet(activity).getFoceVideoIsStreamMain());
			}
			break;
		}
		default:
			break;
		}
	}

}
