package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;
import com.goolink.comm.GooLinkPack;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Timer;

public class DeviceSearcher implements DeviceSearchCallback
{
	DatagramSocket socket;
	Context context;
	DeviceListAdapter adapter;
	int deviceCount = 0;
	private String[] deviceNames = new String[32];
	boolean searching;
	boolean stopRequested;
	boolean searchFinished;
	SearchDialog searchDialog;
	Timer searchTimer;
	
	Runnable searchRunnable = new ResetRunnable(this);
	Handler handler = new DeviceSearchHandler(this);

	// returns 1 for WIFI, 2 for MOBILE, -1 when not connected
    private int getNetworkType(Context ctx) 
    {   
        int netType = -1;
        ConnectivityManager cm;
        cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo ni2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);      
        if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {
        	Log.d("", "Current net type:  WIFI.");
            netType = 1;
        } else if(ni2!=null && ni2.getState()==NetworkInfo.State.CONNECTED) {
        	Log.d("", "Current net type:  MOBILE.");
            netType = 2;
        } else {
        	Log.e("", "Current net type:  NONE.");
        }
        return netType;
    }
    
	public void searchDevices()
	{  	
		deviceCount = 0;
		if(AppStatusHelper.isWlanSearching){
			Log.e("", "the wlanSearch is using");
			long tempTime = System.currentTimeMillis();
			do {
				if(deviceCount != AppStatusHelper.searchCount){
					deviceCount = AppStatusHelper.searchCount;
					deviceNames = AppStatusHelper.foundNames;
					Message msg = handler.obtainMessage(11, 0, deviceCount, deviceNames);
					handler.sendMessage(msg);
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (System.currentTimeMillis() - tempTime <= 5000);	
			if (searchTimer != null)
			{
				searchTimer.cancel();
			}
			handler.sendEmptyMessage(13);
		} else {
			if (getNetworkType(context) != 1)
			{
				handler.sendEmptyMessage(10);
			}
			else
			{			
				deviceCount = 0;
				byte[] buf = new byte[1024];
				try {
					String searchString = "0";
					byte[] data = GooLinkPack.encodeRequest(searchString);			
					
					DatagramPacket packet = new DatagramPacket(buf, 0, buf.length);

					socket = new DatagramSocket();
					socket.setSoTimeout(3000);
					searchFinished = false;
					
					InetAddress info = InetAddress.getByName(AppConfig.searchGroup);
					DatagramPacket sendPacket = new DatagramPacket(data, data.length, info, AppConfig.searchPort);
					socket.send(sendPacket);
					socket.send(sendPacket);
					socket.send(sendPacket);
					
					InetAddress bref = InetAddress.getByName(AppConfig.searchBroadcast);
					DatagramPacket broadcastPacket = new DatagramPacket(data, data.length, bref, AppConfig.searchPort);
					socket.send(broadcastPacket);
					socket.send(broadcastPacket);
					socket.send(broadcastPacket);
					while (!searchFinished) {
						try{
							packet.setLength(buf.length);
							socket.receive(packet);
						}catch(SocketTimeoutException e) {
							e.printStackTrace();
							socket.send(sendPacket);
							socket.send(broadcastPacket);
							continue;
						}
						if (stopRequested) {
							if (socket != null)
							{
								socket.disconnect();
								socket.close();
							}
							return;
						}
						byte[] recvData = packet.getData();
						if (recvData != null) {
							data = GooLinkPack.decodeResponse(recvData, (short) 0xa008);
							DualKeyPacket packetcom = DualKeyPacket.parsePacket(data, 0);
							String name = new String(packetcom.uid);
							String fname = new String(packetcom.name);
							int result = packetcom.nameLength;
							int index = name.indexOf(0);
							if (index != -1)
								name = name.substring(0, index);
							index = fname.indexOf(0);
							if (index != -1)
								fname = fname.substring(0, index);
							if (name != null && name.length() > 0) {
								boolean found = false;
								for (int i = 0; i < deviceCount; i ++) {
									if (name.equals(deviceNames[i])) {
										found = true;
									}
								}
								if (!found && deviceCount < deviceNames.length) {
									deviceNames[deviceCount++] = name;
									Message msg = handler.obtainMessage(11, 0, deviceCount, deviceNames);
									handler.sendMessage(msg);
								}
							} else {
								continue;
							}
						}
					}
					if (searchFinished) {
						socket.disconnect();
						socket.close();
						socket = null;
						if (stopRequested) {
							return;
						}
						if (deviceCount > 0) {
							handler.sendEmptyMessage(13);
						} else {
							handler.sendEmptyMessage(10);
						}
						Log.e("search", "exit");
					}
				} catch(BindException e) {
					String errMsg = e.getMessage().toString();
					if(errMsg.equals("Address already in use")){
						Log.e("", errMsg);
						if(deviceCount != AppStatusHelper.searchCount){
							deviceCount = AppStatusHelper.searchCount;
							deviceNames = AppStatusHelper.foundNames;
							Message msg = handler.obtainMessage(11, 0, deviceCount, deviceNames);
							handler.sendMessage(msg);
						}
					}
				 } catch (Exception e) {
					 e.printStackTrace();
					 System.out.println("Exception");
				 }
				if(socket != null){
					socket.disconnect();
					socket.close();
					socket = null;
				}
				if (searchTimer != null)
				{
					searchTimer.cancel();
				}
				handler.sendEmptyMessage(13);
			}
		}
	}

	@Override
	public void onDeviceSelected(int pos)
	{	
		String name = deviceNames[pos];
		Intent intent3 = new Intent(context, GooLinkAdd.class);
		intent3.putExtra("comefrom", 0);
		intent3.putExtra("gengxin", false);
		intent3.putExtra("addMode", 3);
		intent3.putExtra("uid", name);
		context.startActivity(intent3);
	}

	@Override
	public void onSearchToggle()
	{
		if(searching){
			if (searchTimer != null)
			{
				searchTimer.cancel();
			}
			stopRequested = true;
			searchDialog.setDialogTitle(context.getText(R.string.search_num).toString()+":"+String.valueOf(deviceCount));
			searchDialog.setProgressVisibility(View.GONE);
			searchDialog.setCancelText(context.getString(R.string.start_search));
			searching = false;
			if (socket != null)
			{
				socket.disconnect();
				socket.close();
				socket = null;
			}
			Log.e("", "stop search");
		} else {
			if (socket != null)
			{
				socket.disconnect();
				socket.close();
				socket = null;
			}
			if(AppState.multicastLock == null){
				WifiManager manager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				AppState.multicastLock = (WifiManager.MulticastLock) manager
						.createMulticastLock("test wifi");
			}
			searchDialog.setCancelText(context.getString(R.string.stop_search));
			showSearchDialog(context);
			Log.e("", "start search");
		}
	}

	public void showSearchDialog(Context context)
	{
		this.context = context;
		searching = true;
		if (adapter == null) {
			adapter = new DeviceListAdapter(this, this.context);
		}

		if (searchDialog == null) {
			searchDialog = new SearchDialog(this.context,R.style.MyDialog, this);
			searchDialog.setOnCancelListener(new DeviceSearchCancelListener(this));
		}
		searchDialog.show();
		searchDialog.setListAdapter(adapter);
		searchDialog.setDialogTitle(this.context.getText(R.string.is_search).toString());
		searchDialog.setCancelText(this.context.getString(R.string.stop_search));
		searchDialog.setProgressVisibility(View.VISIBLE);

		if (searchTimer != null)
		{
			searchTimer.cancel();
		}		
		AppState.prepareSearch();
		new Thread(searchRunnable, "WlanSearchDevices").start();
		searchTimer = new Timer();
		searchTimer.schedule(new SearchTimeoutTask(this) ,15000);
	}

	public void refreshList()
	{
		if (searchDialog != null && searchDialog.isShowing() && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
