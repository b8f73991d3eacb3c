package unnamed;

// Little-endian conversions used by the struct readers and writers (...Record*, OffsetShortPair, EntryInfo, RecordInfoRecord).
public class ByteOrderConverter {

	public ByteOrderConverter() {
	}

	public int decodeInt(byte[] buffer) {
		return new ByteUtil().bytesToIntLE(buffer);
	}

	public short decodeShort(byte[] buffer) {
		return new ByteUtil().bytesToShortLE(buffer);
	}

	public byte[] encode(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public byte[] encode(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	public byte[] encode(long value) {
		byte[] data = new byte[8];
		for (int i = 0; i < 8; i++) {
			data[i] = (byte) (value >> (8 * i));
		}
		return data;
	}

	public byte[] resize(byte[] data, int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, 0, result, 0, Math.min(length, data.length));
		return result;
	}
}
