package unnamed;

// LAN-search reply payload: u32 LE countA | dataA[countA] (device ID) | u32 LE countB | dataB[countB] (device name).
// A short or malformed array gives empty data.
public class DualKeyPacket {
	public int countA;
	public byte[] dataA = new byte[0];
	public int countB;
	public byte[] dataB = new byte[0];

	public static DualKeyPacket parsePacket(byte[] data, int offset) {
		DualKeyPacket packet = new DualKeyPacket();
		byte[] dataA = readBlock(data, offset);
		if (dataA == null) {
			return packet;
		}
		packet.countA = dataA.length;
		packet.dataA = dataA;
		byte[] dataB = readBlock(data, offset + 4 + dataA.length);
		if (dataB != null) {
			packet.countB = dataB.length;
			packet.dataB = dataB;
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
		byte[] result = new byte[8 + dataA.length + dataB.length];
		System.arraycopy(converter.encode(dataA.length), 0, result, 0, 4);
		System.arraycopy(dataA, 0, result, 4, dataA.length);
		System.arraycopy(converter.encode(dataB.length), 0, result, 4 + dataA.length, 4);
		System.arraycopy(dataB, 0, result, 8 + dataA.length, dataB.length);
		return result;
	}
}
