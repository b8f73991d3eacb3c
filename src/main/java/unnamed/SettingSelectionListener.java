/*
 * Turns spinner choices on the SoftSetting screen into settings. It picks the target by comparing
 * the parent view by identity against each known spinner and ignores any other spinner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pritevo.def.SoftSetting;

public class SettingSelectionListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	final SoftSetting settings;

	public SettingSelectionListener(final SoftSetting settings) {
		this.settings = settings;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long rowID) {
		if (parent == SoftSetting.getSplitSpinner(settings)) {
			// The split count is the square of position + 1: position 0 gives 1, 1 gives 4 and 2
			// gives 9.
			SoftSetting.setSplitCount(settings, (int) Math.pow(position + 1, 2));

		} else if (parent == SoftSetting.getVideoSizeSpinner(settings)) {
			// For this spinner and the next two, only the first entry sets the flag true; every
			// other position sets it false.
			if (position == 0) {
				SoftSetting.setVideoSizeFlag(settings, true);
			} else {
				SoftSetting.setVideoSizeFlag(settings, false);
			}
		} else if (parent == SoftSetting.getBufferingSpinner(settings)) {
			if (position == 0) {
				SoftSetting.setBufferingFlag(settings, true);
			} else {
				SoftSetting.setBufferingFlag(settings, false);
			}
		} else if (parent == SoftSetting.getOptionDSpinner(settings)) {
			if (position == 0) {
				SoftSetting.setOptionDFlag(settings, true);
			} else {
				SoftSetting.setOptionDFlag(settings, false);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
