// Stands in for the GooLink SDK's device transport (P2P/TCP). A plain TCP socket:
// direct mode connects to the record's server:port; UID (P2P) mode connects to the rendezvous address
// AppConfig.p2pHost ("host:port", loopback by default, where the device stand-in stub.DeviceServer listens),
// sends GooLinkPack P2P_CONNECT with the UID and reads the 1-byte answer (1 = the device is reached).
package com.goolink.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import unnamed.AppConfig;
import unnamed.DeviceInfo;

public class EyeSocket {
	static final int DEFAULT_TIMEOUT = 10000;

	final DeviceInfo device;
	Socket socket;
	InputStream in;
	OutputStream out;
	int bufferSize;

	public EyeSocket(DeviceInfo device) {
		this.device = device;
	}

	public void setBufferSize(int size) {
		bufferSize = size;
	}

	public void setReceiveBufferSize(int size) {
		setBufferSize(size);
	}

	// UID (P2P) mode through the rendezvous address
	public boolean connect(GooLinkPack.NetMode mode, int timeout) throws IOException {
		String host = AppConfig.p2pHost;
		int colon = host.lastIndexOf(':');
		if (!open(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)), timeout)) {
			return false;
		}
		byte[] uid = device.getUid().getBytes();
		out.write(GooLinkPack.encode(GooLinkPack.P2P_CONNECT, uid));
		out.flush();
		byte[] answer = new byte[5];
		for (int n = 0; n < 5;) {
			int r = in.read(answer, n, 5 - n);
			if (r < 0) {
				close(true);
				return false;
			}
			n += r;
		}
		byte[] payload = GooLinkPack.decodeResponse(answer, GooLinkPack.P2P_ANSWER);
		if (payload.length != 1 || payload[0] != 1) {
			close(true);
			return false;
		}
		return true;
	}

	// the record's address: its UID (P2P mode) when it has one, else its server (direct mode)
	public boolean connect(String address, int timeout) throws IOException {
		if (address != null && address.length() > 0 && address.equals(device.getUid())) {
			return connect((GooLinkPack.NetMode) null, timeout);
		}
		return open(address, device.getPort(), timeout);
	}

	public boolean connectDirect() throws IOException {
		return open(device.getServer(), device.getPort(), 0);
	}

	boolean open(String host, int port, int timeout) {
		try {
			socket = new Socket();
			if (bufferSize > 0) {
				socket.setReceiveBufferSize(bufferSize);
			}
			socket.connect(new InetSocketAddress(host, port), timeout > 0 ? timeout : DEFAULT_TIMEOUT);
			socket.setTcpNoDelay(true);
			in = socket.getInputStream();
			out = socket.getOutputStream();
			return true;
		} catch (Exception e) {
			close(true);
			return false;
		}
	}

	public void send(byte[] data, int offset, int length, boolean flush) {
		try {
			out.write(data, offset, length);
			if (flush) {
				out.flush();
			}
		} catch (Exception e) {
			close(true);
		}
	}

	public void write(byte[] data, int offset, int length, boolean flush) {
		send(data, offset, length, flush);
	}

	// bytes read, or -1 when the connection is closed
	public int receive(byte[] buffer, int offset, int length) throws IOException {
		if (in == null) {
			return -1;
		}
		return in.read(buffer, offset, length);
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		return receive(buffer, offset, length);
	}

	public void close(boolean force) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}
}
