/*
 * Decodes a 4-byte type-and-length header at offset bytes into data, and supplies bitAt for
 * reading single bits of a byte. The length is rebuilt bit by bit from its two bytes, so it comes
 * out unsigned.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TlvHeader {
	public short type = 0;
	public int length = 0;

	TlvHeader() {

	}

	/**
	 * Returns the bit at index in value as 0 or 1, where index 0 is the lowest bit. An index
	 * outside 0 to 7 leaves the mask at zero and returns 0.
	 */
	public static int bitAt(byte value, int index) {
		boolean result = false;
		int i = 0;
		switch (index) {
		case 0:
			i = 0x01;
			break;
		case 1:
			i = 0x02;
			break;
		case 2:
			i = 0x04;
			break;
		case 3:
			i = 0x08;
			break;
		case 4:
			i = 0x10;
			break;
		case 5:
			i = 0x20;
			break;
		case 6:
			i = 0x40;
			break;
		case 7:
			i = 0x80;
			break;
		}
		result = (i & value) != 0;
		if (result == true)
			return 1;
		else
			return 0;
	}

	public static TlvHeader parse(byte[] data, int offset)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TlvHeader header = new TlvHeader();
		ByteUtil byteUtil = new ByteUtil();

		// skip the bytes in front of this header
		dis.read(data, 0, offset);
		byte[] buf2 = new byte[2];
		dis.read(buf2, 0, 2);

		header.type = byteUtil.bytesToShortLE(buf2);
		dis.read(buf2, 0, 2);

		header.length = byteUtil.bytesToShortLE(buf2);
		byte[] lowBits = new byte[8];
		int lowValue = 0;
		for (int i = 0; i < 8; i++) {
			lowBits[i] = (byte) bitAt(buf2[0], 7 - i);
		}
		lowValue = 0;
		for (int i = 0; i < 8; i++) {
			lowValue += lowBits[7 - i] * Math.pow(2, i);
		}

		byte[] highBits = new byte[8];
		int highValue;
		for (int k = 0; k < 8; k++) {
			highBits[k] = (byte) bitAt(buf2[1], 7 - k);
		}
		highValue = 0;
		for (int k = 0; k < 8; k++) {
			highValue += highBits[7 - k] * Math.pow(2, k + 8);
		}
		// This overwrites the earlier short value with the first byte plus 256 times the second,
		// both read as unsigned. For example, bytes 0x10 and 0x01 give 16 + 256 = 272, and results
		// range from 0 to 65535.
		header.length = highValue + lowValue;
		bais.close();
		dis.close();
		return header;
	}

}
