/*
 * Decodes a fixed 72-byte record that begins offset bytes into data: four 16-byte blocks, then a
 * 2-byte count, then six single bytes. A fresh stream over the whole array is moved to the offset
 * and read field by field, so each field's position depends on every read before it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class DeviceInfoHeader {
	public byte[] companyId = new byte[16];
	public byte[] deviceId = new byte[16];
	public byte[] deviceName = new byte[16];
	byte[] fourthBlock = new byte[16];
	short count;
	byte typeCode;
	byte subType;
	public byte channelCount;
	byte reserved1;
	byte reserved2;
	byte reserved3;

	DeviceInfoHeader() {

	}

	public static DeviceInfoHeader parse(byte[] data, int offset)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DeviceInfoHeader header = new DeviceInfoHeader();
		ByteUtil byteUtil = new ByteUtil();

		// skip the bytes in front of this header
		dis.read(data, 0, offset);
		byte[] buf2 = new byte[2];

		dis.read(header.companyId, 0, 16);
		dis.read(header.deviceId, 0, 16);
		dis.read(header.deviceName, 0, 16);
		dis.read(header.fourthBlock, 0, 16);

		// The count sits at offset + 64, right after the four blocks, and its two bytes are
		// converted by ByteUtil.bytesToShortLE.
		dis.read(buf2, 0, 2);

		header.count = byteUtil.bytesToShortLE(buf2);
		header.typeCode = dis.readByte();
		header.subType = dis.readByte();
		header.channelCount = dis.readByte();
		header.reserved1 = dis.readByte();
		header.reserved2 = dis.readByte();
		header.reserved3 = dis.readByte();
		bais.close();
		dis.close();
		return header;
	}
}
