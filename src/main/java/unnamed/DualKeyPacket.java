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
		ByteOrderConverter converter = new ByteOrderConverter();
		byte[] buffer = new byte[4];
		if (data == null || offset + 4 > data.length) {
			return packet;
		}
		System.arraycopy(data, offset, buffer, 0, 4);
		int countA = converter.decodeInt(buffer);
		if (countA < 0 || countA > data.length - offset - 4) {
			return packet;
		}
		packet.countA = countA;
		packet.dataA = new byte[countA];
		System.arraycopy(data, offset + 4, packet.dataA, 0, countA);
		offset += 4 + countA;
		if (offset + 4 > data.length) {
			return packet;
		}
		System.arraycopy(data, offset, buffer, 0, 4);
		int countB = converter.decodeInt(buffer);
		if (countB < 0 || countB > data.length - offset - 4) {
			return packet;
		}
		packet.countB = countB;
		packet.dataB = new byte[countB];
		System.arraycopy(data, offset + 4, packet.dataB, 0, countB);
		return packet;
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
