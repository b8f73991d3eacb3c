/*
 * Finds devices on the local network by sending an encoded request over UDP to a multicast group
 * and a broadcast address, then collecting the distinct uids carried in the replies. It also
 * drives the search dialog. showSearchDialog stores the context, shows the dialog, starts
 * searchRunnable on a new thread and schedules a SearchTimeoutTask for 15 s. Progress goes to the
 * handler as message 11, with the count in arg2 and the uid array as obj. The search thread and
 * the UI thread share socket, deviceCount, deviceUids and the two flags. onSearchToggle either
 * stops a running search, closing its socket, or starts a new one. When another WLAN search is
 * already active, the search polls that search's shared results instead of opening its own socket.
 */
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
	/**
	 * Holds up to 32 uids, with deviceCount slots filled from index 0. The whole array may be
	 * replaced by the AppStatusHelper.foundUids reference, so it can be shared with that helper.
	 */
	private String[] deviceUids = new String[32];
	boolean searching;
	/**
	 * Set by onSearchToggle on the UI thread. The receive loop reads it only after a datagram has
	 * arrived.
	 */
	boolean stopRequested;
	boolean searchFinished;
	SearchDialog searchDialog;
	Timer searchTimer;
	
	Runnable searchRunnable = new ResetRunnable(this);
	Handler handler = new DeviceSearchHandler(this);

	// returns 1 for WIFI, 2 for MOBILE, -1 when not connected
    private int getNetworkType(Context ctx) 
    {   
        // Wi-Fi is tested first, so a device with both Wi-Fi and mobile connected gets 1.
        int netType = -1;
        ConnectivityManager cm;
        cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);      
        if(wifi!=null && wifi.getState()==NetworkInfo.State.CONNECTED) {
        	Log.d("", "Current net type:  WIFI.");
            netType = 1;
        } else if(mobile!=null && mobile.getState()==NetworkInfo.State.CONNECTED) {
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
		// Another search owns the results here: poll its static count every 500 ms for about 5 s,
		// post message 11 only when the count changes, then cancel the timer and post 13.
		if(AppStatusHelper.isWlanSearching){
			Log.e("", "the wlanSearch is using");
			long startTime = System.currentTimeMillis();
			do {
				if(deviceCount != AppStatusHelper.searchCount){
					deviceCount = AppStatusHelper.searchCount;
					deviceUids = AppStatusHelper.foundUids;
					Message msg = handler.obtainMessage(11, 0, deviceCount, deviceUids);
					handler.sendMessage(msg);
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (System.currentTimeMillis() - startTime <= 5000);	
			if (searchTimer != null)
			{
				searchTimer.cancel();
			}
			handler.sendEmptyMessage(13);
		} else {
			// Only a Wi-Fi connection (type 1) goes on to the socket search. A mobile connection
			// or no connection posts 10 at once.
			if (getNetworkType(context) != 1)
			{
				handler.sendEmptyMessage(10);
			}
			else
			{			
				deviceCount = 0;
				// One 1024-byte buffer is reused for every reply, so a reply longer than 1024
				// bytes is cut off.
				byte[] buf = new byte[1024];
				try {
					String searchString = "0";
					byte[] data = GooLinkPack.encodeRequest(searchString);			
					
					DatagramPacket packet = new DatagramPacket(buf, 0, buf.length);

					socket = new DatagramSocket();
					// The 3 s timeout makes receive return regularly, so the loop can resend the
					// request and recheck searchFinished instead of blocking forever.
					socket.setSoTimeout(3000);
					searchFinished = false;
					
					InetAddress groupAddress = InetAddress.getByName(AppConfig.searchGroup);
					DatagramPacket sendPacket = new DatagramPacket(data, data.length, groupAddress, AppConfig.searchPort);
					// Each request goes out three times to the group and three times to the
					// broadcast address, so one dropped datagram does not hide a device.
					socket.send(sendPacket);
					socket.send(sendPacket);
					socket.send(sendPacket);
					
					InetAddress broadcastAddress = InetAddress.getByName(AppConfig.searchBroadcast);
					DatagramPacket broadcastPacket = new DatagramPacket(data, data.length, broadcastAddress, AppConfig.searchPort);
					socket.send(broadcastPacket);
					socket.send(broadcastPacket);
					socket.send(broadcastPacket);
					while (!searchFinished) {
						try{
							// receive shrinks the packet length to the size of the last datagram.
							// Without this reset, a long reply that follows a short one would be
							// truncated.
							packet.setLength(buf.length);
							socket.receive(packet);
						}catch(SocketTimeoutException e) {
							e.printStackTrace();
							// On each timeout, one more copy goes to each address, and the loop
							// waits again.
							socket.send(sendPacket);
							socket.send(broadcastPacket);
							continue;
						}
						// A stop is noticed here only after a packet arrives. Closing the socket
						// from onSearchToggle makes receive throw instead, and that lands in the
						// general catch below.
						if (stopRequested) {
							if (socket != null)
							{
								socket.disconnect();
								socket.close();
							}
							return;
						}
						// getData returns the whole 1024-byte buffer, not only the received
						// length, so decoding always sees the full buffer.
						byte[] recvData = packet.getData();
						if (recvData != null) {
							data = GooLinkPack.decodeResponse(recvData, (short) 0xa008);
							DualKeyPacket reply = DualKeyPacket.parsePacket(data, 0);
							String uid = new String(reply.uid);
							String name = new String(reply.name);
							int result = reply.nameLength;
							// Fixed-width fields are cut at the first NUL. For example, bytes
							// "AB12\0\0…" become uid "AB12".
							int index = uid.indexOf(0);
							if (index != -1)
								uid = uid.substring(0, index);
							index = name.indexOf(0);
							if (index != -1)
								name = name.substring(0, index);
							// Replies with an empty uid are skipped.
							if (uid != null && uid.length() > 0) {
								boolean found = false;
								// A linear scan over the filled slots keeps the uid list free of
								// duplicates.
								for (int i = 0; i < deviceCount; i ++) {
									if (uid.equals(deviceUids[i])) {
										found = true;
									}
								}
								// New uids are kept only while there is room in the 32 slots. Any
								// further devices are not recorded.
								if (!found && deviceCount < deviceUids.length) {
									deviceUids[deviceCount++] = uid;
									Message msg = handler.obtainMessage(11, 0, deviceCount, deviceUids);
									handler.sendMessage(msg);
								}
							} else {
								continue;
							}
						}
					}
					// On a finished search, close the socket and report 13 if any device was
					// found, else 10. A stop request that arrived meanwhile ends the method
					// without reporting.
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
					// A bind failure with exactly this message means another search holds the
					// port, so adopt that search's shared count and uids.
					String errMsg = e.getMessage().toString();
					if(errMsg.equals("Address already in use")){
						Log.e("", errMsg);
						if(deviceCount != AppStatusHelper.searchCount){
							deviceCount = AppStatusHelper.searchCount;
							deviceUids = AppStatusHelper.foundUids;
							Message msg = handler.obtainMessage(11, 0, deviceCount, deviceUids);
							handler.sendMessage(msg);
						}
					}
				 } catch (Exception e) {
					 e.printStackTrace();
					 System.out.println("Exception");
				 }
				// Shared cleanup for each path that reaches here, including exceptions: close any
				// open socket, cancel the timeout and post 13.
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
		// pos indexes deviceUids directly, so list positions must follow the order in which uids
		// were stored.
		String uid = deviceUids[pos];
		Intent intent = new Intent(context, GooLinkAdd.class);
		intent.putExtra("comefrom", 0);
		intent.putExtra("gengxin", false);
		intent.putExtra("addMode", 3);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	@Override
	public void onSearchToggle()
	{
		// Stopping: cancel the timeout, raise stopRequested, show the final count as
		// "label:count", and close the socket so a blocked receive fails.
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
			// Starting: close any socket left from the previous run, create the shared multicast
			// lock once, then reopen the dialog and start a new search thread.
			if (socket != null)
			{
				socket.disconnect();
				socket.close();
				socket = null;
			}
			if(AppState.multicastLock == null){
				WifiManager manager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				AppState.multicastLock = manager
						.createMulticastLock("test wifi");
			}
			searchDialog.setCancelText(context.getString(R.string.stop_search));
			showSearchDialog(context);
			Log.e("", "start search");
		}
	}

	public void showSearchDialog(Context context)
	{
		// The context is stored here, and searchDevices and onDeviceSelected use it, so this must
		// run before either.
		this.context = context;
		searching = true;
		// The adapter and dialog are created once and reused by each later search.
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

		// Cancelling the old timer keeps its 15 s task from firing during the new search. A
		// cancelled Timer cannot be reused, hence the new Timer below.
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
		// Notifies the adapter only while the dialog is open, so a refresh with no visible list
		// does nothing.
		if (searchDialog != null && searchDialog.isShowing() && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
