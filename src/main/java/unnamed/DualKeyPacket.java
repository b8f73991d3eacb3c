package unnamed;

// LAN-search reply payload: u32 LE uidLength | uid[uidLength] (device ID) | u32 LE nameLength | name[nameLength] (device name).
// A short or malformed array gives empty data.
public class DualKeyPacket {
	public int uidLength;
	public byte[] uid = new byte[0];
	public int nameLength;
	public byte[] name = new byte[0];

	public static DualKeyPacket parsePacket(byte[] data, int offset) {
		DualKeyPacket packet = new DualKeyPacket();
		byte[] uid = readBlock(data, offset);
		if (uid == null) {
			return packet;
		}
		packet.uidLength = uid.length;
		packet.uid = uid;
		byte[] name = readBlock(data, offset + 4 + uid.length);
		if (name != null) {
			packet.nameLength = name.length;
			packet.name = name;
		}
		return packet;
	}

	// one block: u32 LE count | count bytes; null when the array is too short or the count is wrong
	private static byte[] readBlock(byte[] data, int offset) {
		if (data == null || offset + 4 > data.length) {
			return null;
		}
		byte[] buffer = new byte[4];
		System.arraycopy(data, offset, buffer, 0, 4);
		int count = new ByteOrderConverter().decodeInt(buffer);
		if (count < 0 || count > data.length - offset - 4) {
			return null;
		}
		byte[] block = new byte[count];
		System.arraycopy(data, offset + 4, block, 0, count);
		return block;
	}

	public byte[] toBytes() {
		ByteOrderConverter converter = new ByteOrderConverter();
		byte[] result = new byte[8 + uid.length + name.length];
		System.arraycopy(converter.encode(uid.length), 0, result, 0, 4);
		System.arraycopy(uid, 0, result, 4, uid.length);
		System.arraycopy(converter.encode(name.length), 0, result, 4 + uid.length, 4);
		System.arraycopy(name, 0, result, 8 + uid.length, name.length);
		return result;
	}
}
