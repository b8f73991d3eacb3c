/*
 * Routes the main screen's control-bar events to the activity's view set and panels. Each Press
 * handler sends one PTZ command (direction, zoom, focus or aperture) only while PTZ is enabled,
 * and each direction, zoom, focus and iris Click handler stops PTZ movement, so a press starts
 * motion and the matching click ends it. Selecting a device resets the panels, sizes the view grid
 * to its channel count and plays the channels that fit in the visible page. Lock and unlock open
 * the password dialog with type 0 or 1, again only while PTZ is enabled.
 */
package unnamed;

import com.pritevo.def.MainActivity;
import com.pritevo.topsview.R;
import com.goolink.comm.EyeRemoteCommand;

import java.util.LinkedList;

public class MainControlListener implements ControlEventListener {
	final MainActivity activity;
	public MainControlListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onUpClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onDeviceClick(int selected, boolean fromMotion) {
		// Unchecks the more and console tabs and resets the PTZ frame's main panel before
		// switching devices.
		MainActivity.getMainTab(activity).setChildIsChecked(R.id.cb_main_more,false);
		MainActivity.getMainTab(activity).setChildIsChecked(R.id.cb_main_console,false);
		MainActivity.getPtzFrame(activity).resetMainPanel();
		DeviceManager deviceManager = DeviceManager.getInstance();
		assert(deviceManager.isInitialized());
		LinkedList<DeviceInfo> deviceList = deviceManager.getDeviceList();
		// A null list or an index past its end leaves everything unchanged after the panel reset.
		if (deviceList != null && selected < deviceList.size()) {
			MainActivity.getPtzFrame(activity).selectDevice(selected, false);
			
			activity.refreshDevices();
			DeviceInfo nvr_rec = deviceList.get(selected);
			if (nvr_rec != null) {
				if (MainActivity.isAlarmPending(activity)) {
					MainActivity.setAlarmPending(activity, false);
				}
				String selectedName = nvr_rec.getDevId();
				// A channel count of 0 is treated as 1 so at least one view is shown.
				byte layoutMaxscreen = nvr_rec.getChnCount();
				if (layoutMaxscreen == 0)
					layoutMaxscreen = 1;
				MainActivity.setScreenCount(activity, layoutMaxscreen);
				// one channel: single view, up to four channels: four views, otherwise the default layout
				int layout = LayoutUtil.getDefaultLayout();
				// For example, 3 channels give layout 4, so one page of four views holds all
				// three.
				if(layoutMaxscreen == 1)
					layout = 1;
				else if((layoutMaxscreen>1)&&(layoutMaxscreen<=4))
					layout = 4;
				
				boolean bHasPlayDeviceBefore;
				// Read before any view change, so it records whether the previous device was
				// playing.
				bHasPlayDeviceBefore = MainActivity.getViewSet(activity).hasPlayingView();
				if (!fromMotion) {
					// Normal selection rebuilds the grid, stops every view and plays the new
					// device from a clean state.
					MainActivity.getViewSet(activity).setChannelMax(layoutMaxscreen);
					
					MainActivity.getViewSet(activity).changeView(layout, true);
					int minindex = MainActivity.getViewSet(activity).getViewFirstIndex();

					MainActivity.getViewSet(activity).stopAll();
					MainActivity.getViewSet(activity).setDevName(selectedName);
					MainActivity.getMainTab(activity).setChannelPlayCheck(false);

					// Only channels inside the visible page play: with layout 4 and a first index
					// of 4, channels 4 to 7 start and the others stay stopped.
					for (int mchn = 0; mchn < layoutMaxscreen; mchn++) {
						if ((minindex <= mchn)
								&& (mchn < minindex + layout)) {
							MainActivity.getViewSet(activity).playView(selectedName,mchn);
						}
					}
				} else {
					// Motion-triggered selection toggles playback: if something was playing it
					// stops everything and clears the selection, otherwise it plays the visible
					// channels; the channel-play check mirrors the earlier state.
					MainActivity.getViewSet(activity).setChannelMax(layoutMaxscreen);
					
					MainActivity.getViewSet(activity).changeView(layout, false);
					int minindex =MainActivity.getViewSet(activity).getViewFirstIndex();
					MainActivity.getViewSet(activity).setDevName(selectedName);
					if (!bHasPlayDeviceBefore) {
						MainActivity.getMainTab(activity).setChannelPlayCheck(false);
					} else {
						MainActivity.getMainTab(activity).setChannelPlayCheck(true);
					}

					if (bHasPlayDeviceBefore) {
						MainActivity.getViewSet(activity).stopAll();
						MainActivity.getPtzFrame(activity).clearSelection();
					} else {
						for (int mchn = 0; mchn < layoutMaxscreen; mchn++) {
							if ((minindex <= mchn)
									&& (mchn < minindex + layout)) {
								MainActivity.getViewSet(activity).playView(selectedName,
										mchn);
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onUpPress() {
		// Press handlers do nothing while PTZ is disabled, but Click handlers call stopPtz
		// regardless.
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.DirectUp);
	}
	@Override
	public void onDownClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onZoomOutPress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.ZoomOut);
	}
	@Override
	public void onLeftClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onRightPress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.DirectRight);
	}
	@Override
	public void onRightClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onBrightenPress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.FocusInc);
	}
	@Override
	public void onZoomInClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onLeftPress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.DirectLeft);
	}
	@Override
	public void onZoomOutClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onIrisOpenPress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.ApertureInc);
	}
	@Override
	public void onBrightenClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onIrisClosePress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.ApertureDec);
	}
	@Override
	public void onDarkenClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onDownPress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.DirectDown);
	}
	@Override
	public void onIrisOpenClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onDarkenPress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.FocusDec);
	}
	@Override
	public void onIrisCloseClick() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onZoomInPress() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.ZoomIn);
	}
	@Override
	public void onAddDeviceClick() {
		MainActivity.showAddDialog(activity);
	}
	@Override
	public void onLockClick() {
		if (MainActivity.getViewSet(activity).isPtzEnabled()) {
			// Type 0 selects the lock message and type 1 the unlock message in the password
			// listener.
			MainActivity.showPasswordDialog(activity, 0);
		}
	}
	@Override
	public void onUnlockClick() {
		if (MainActivity.getViewSet(activity).isPtzEnabled()) {
			MainActivity.showPasswordDialog(activity, 1);
		}
	}
	
}
