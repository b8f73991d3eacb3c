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
	public void onResetView() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onRecordSelected(int selected, boolean fromMotion) {
		MainActivity.getMainTab(activity).setChildIsChecked(R.id.cb_main_more,false);
		MainActivity.getMainTab(activity).setChildIsChecked(R.id.cb_main_console,false);
		MainActivity.getPtzFrame(activity).hide();
		DeviceManager deviceManager = DeviceManager.getInstance();
		assert(deviceManager.isInitialized());
		LinkedList<DeviceInfo> listTemp = deviceManager.getDeviceList();
		if (listTemp != null && selected < listTemp.size()) {
			MainActivity.getPtzFrame(activity).setSelected(selected, false);
			
			activity.refreshDevices();
			DeviceInfo nvr_rec = listTemp.get(selected);
			if (nvr_rec != null) {
				if (MainActivity.isAlarmPending(activity)) {
					MainActivity.setAlarmPending(activity, false);
				}
				String selectedName = nvr_rec.getDevId();
				byte layoutMaxscreen = nvr_rec.getChnCount();
				if (layoutMaxscreen == 0)
					layoutMaxscreen = 1;
				MainActivity.setScreenCount(activity, layoutMaxscreen);
				// one channel: single view, up to four channels: four views, otherwise the default layout
				int layout = LayoutUtil.getDefaultLayout();
				if(layoutMaxscreen == 1)
					layout = 1;
				else if((layoutMaxscreen>1)&&(layoutMaxscreen<=4))
					layout = 4;
				
				boolean bHasPlayDeviceBefore;
				bHasPlayDeviceBefore = MainActivity.getViewSet(activity).isPlaying();
				if (!fromMotion) {
					MainActivity.getViewSet(activity).setChannelMax(layoutMaxscreen);
					
					MainActivity.getViewSet(activity).setLayout(layout, true);
					int minindex = MainActivity.getViewSet(activity).getViewFirstIndex();

					MainActivity.getViewSet(activity).stopAll();
					MainActivity.getViewSet(activity).setDevName(selectedName);
					MainActivity.getMainTab(activity).setChannelPlayCheck(false);

					for (int mchn = 0; mchn < layoutMaxscreen; mchn++) {
						if ((minindex <= mchn)
								&& (mchn < minindex + layout)) {
							MainActivity.getViewSet(activity).startPlay(selectedName,mchn);
						}
					}
				} else {
					MainActivity.getViewSet(activity).setChannelMax(layoutMaxscreen);
					
					MainActivity.getViewSet(activity).setLayout(layout, false);
					int minindex =MainActivity.getViewSet(activity).getViewFirstIndex();
					MainActivity.getViewSet(activity).setDevName(selectedName);
					if (!bHasPlayDeviceBefore) {
						MainActivity.getMainTab(activity).setChannelPlayCheck(false);
					} else {
						MainActivity.getMainTab(activity).setChannelPlayCheck(true);
					}

					if (bHasPlayDeviceBefore) {
						MainActivity.getViewSet(activity).stopAll();
						MainActivity.getPtzFrame(activity).show();
					} else {
						for (int mchn = 0; mchn < layoutMaxscreen; mchn++) {
							if ((minindex <= mchn)
									&& (mchn < minindex + layout)) {
								MainActivity.getViewSet(activity).startPlay(selectedName,
										mchn);
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onPtzUp() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.DirectUp);
	}
	@Override
	public void onHideControls() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzZoomOut() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.ZoomOut);
	}
	@Override
	public void onClearSelection() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzRight() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.DirectRight);
	}
	@Override
	public void onRefreshView() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzFocusIn() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.FocusInc);
	}
	@Override
	public void onRefreshList() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzLeft() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.DirectLeft);
	}
	@Override
	public void onStopAll() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzApertureIn() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.ApertureInc);
	}
	@Override
	public void onCloseMenu() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzApertureOut() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.ApertureDec);
	}
	@Override
	public void onReleaseChannels() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzDown() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.DirectDown);
	}
	@Override
	public void onReloadPage() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzFocusOut() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.FocusDec);
	}
	@Override
	public void onDismissPanel() {
		MainActivity.getViewSet(activity).stopPtz();
	}
	@Override
	public void onPtzZoomIn() {
		if (MainActivity.getViewSet(activity).isPtzEnabled())
			MainActivity.getViewSet(activity).sendPtzCommand(EyeRemoteCommand.ZoomIn);
	}
	@Override
	public void onOpenMenu() {
		MainActivity.showAddDialog(activity);
	}
	@Override
	public void onSetLayoutSingle() {
		if (MainActivity.getViewSet(activity).isPtzEnabled()) {
			MainActivity.showPasswordDialog(activity, 0);
		}
	}
	@Override
	public void onSetLayoutMulti() {
		if (MainActivity.getViewSet(activity).isPtzEnabled()) {
			MainActivity.showPasswordDialog(activity, 1);
		}
	}
	
}
