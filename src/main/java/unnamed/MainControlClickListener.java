/*
 * Dispatches taps on the main control bar to the focused video view: play/pause, talk, audio
 * monitoring, two panels, snapshot and recording. Each toggle reads the current state from the
 * view set and asks it to change. The tab's checked state is then set from the value the view set
 * returns rather than from the request, so the button shows what actually took effect.
 */
package unnamed;

import android.widget.Toast;

import com.pritevo.def.MainActivity;
import com.pritevo.topsview.R;

public class MainControlClickListener implements ItemSelectListener {
	final MainActivity activity;

	public MainControlClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(int viewId) {
		switch (viewId) {
		// Pauses or plays the focused device at its focus index, depending on whether it is
		// playing now.
		case R.id.cb_main_switch: {
			int idx = MainActivity.getViewSet(activity).getFoceVideoIndex();
			String devName = MainActivity.getViewSet(activity).getDevName();

			if (MainActivity.getViewSet(activity).isFocusPlaying()) {
				MainActivity.getViewSet(activity).pauseByDevice(devName, idx);
			} else {
				MainActivity.getViewSet(activity).playView(devName, idx);
			}

			break;
		}
		case R.id.cb_main_voice: {
			boolean talkEnabled = !MainActivity.getViewSet(activity).getFoceTalk();

			// Audio monitoring is then requested with the same value talk ended up with, and the
			// monitor button reflects what audio actually became.
			talkEnabled = MainActivity.getViewSet(activity).setTalkEnabled(talkEnabled);
			MainActivity.getMainTab(activity).setChildIsChecked(
					R.id.cb_main_voice, talkEnabled);

			boolean audioEnabled = MainActivity.getViewSet(activity).setAudioEnabled(talkEnabled);

			MainActivity.getMainTab(activity).setChildIsChecked(
					R.id.cb_main_monitor, audioEnabled);
			break;
		}
		case R.id.cb_main_monitor: {
			boolean audioEnabled = !MainActivity.getViewSet(activity).getFoceAudio();

			boolean audioOn = MainActivity.getViewSet(activity).setAudioEnabled(audioEnabled);
			MainActivity.getMainTab(activity).setChildIsChecked(
					R.id.cb_main_monitor, audioOn);

			// audio was requested but could not be turned on
			if (audioEnabled && !audioOn) {
				CharSequence prompt = MainActivity.getContext(activity).getResources()
						.getText(R.string.audio_fail);
				Toast.makeText(MainActivity.getContext(activity), prompt,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.cb_main_more: {
			boolean visible = MainActivity.getPtzFrame(activity).isMainPanelShown();

			// Opening this panel unchecks the console button; closing it leaves that button as it
			// is.
			if (!visible) {
				MainActivity.getMainTab(activity).setChildIsChecked(
						R.id.cb_main_console, false);
			}
			MainActivity.getMainTab(activity).setBackgroundExpanded(!visible);
			MainActivity.getPtzFrame(activity).setMainPanelShown(!visible);

			break;
		}
		case R.id.cb_main_console: {
			boolean visible = MainActivity.getPtzFrame(activity).isSecondPanelShown();
			if (!visible) {
				MainActivity.getMainTab(activity).setChildIsChecked(
						R.id.cb_main_more, false);
			}

			MainActivity.getMainTab(activity).setBackgroundExpanded(!visible);
			MainActivity.getPtzFrame(activity).setSecondPanelShown(!visible);

			break;
		}
		case R.id.cb_main_screenshot: {
			MainActivity.getViewSet(activity).snapshot();
			// A snapshot is a one-shot action, so its button is unchecked right after.
			MainActivity.getMainTab(activity).setChildIsChecked(
					R.id.cb_main_screenshot, false);
			break;
		}
		case R.id.cb_main_videotape: {
			// toggleRecord returns the new recording state, which the button mirrors.
			boolean videoTageOn = MainActivity.getViewSet(activity).toggleRecord();
			MainActivity.getMainTab(activity).setChildIsChecked(
					R.id.cb_main_videotape, videoTageOn);
			break;
		}
		default:
			break;
		}
	}
}
