// Stands in for the GooLink SDK's packet helper (vendor LAN search and P2P): encodes the LAN-search request and
// decodes the replies. Packet: u16 LE type | u16 LE n | n bytes payload.
// 0xa007 search request (payload: ASCII text), 0xa008 search reply (payload: unnamed.DualKeyPacket),
// 0xa001 P2P connect request (payload: the UID), 0xa002 P2P connect answer (payload: 1 byte, 1 = device reached).
package com.goolink.comm;

public class GooLinkPack {
	public static final short SEARCH_REQUEST = (short) 0xa007;
	public static final short SEARCH_REPLY = (short) 0xa008;
	public static final short P2P_CONNECT = (short) 0xa001;
	public static final short P2P_ANSWER = (short) 0xa002;

	// how a UID connection is made; the app passes null (any)
	public enum NetMode {
		P2P, RELAY
	}

	public static byte[] encode(short type, byte[] payload) {
		byte[] data = new byte[4 + payload.length];
		data[0] = (byte) type;
		data[1] = (byte) (type >> 8);
		data[2] = (byte) payload.length;
		data[3] = (byte) (payload.length >> 8);
		System.arraycopy(payload, 0, data, 4, payload.length);
		return data;
	}

	public static byte[] encodeRequest(String request) {
		return encode(SEARCH_REQUEST, request.getBytes());
	}

	// the payload of a packet of the given type, or an empty array (other type, short or malformed packet)
	public static byte[] decodeResponse(byte[] data, short command) {
		if (data == null || data.length < 4 || (short) ((data[0] & 0xff) | (data[1] & 0xff) << 8) != command) {
			return new byte[0];
		}
		int n = (data[2] & 0xff) | (data[3] & 0xff) << 8;
		if (n > data.length - 4) {
			return new byte[0];
		}
		byte[] payload = new byte[n];
		System.arraycopy(data, 4, payload, 0, n);
		return payload;
	}
}
