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

	public static DeviceInfoHeader parse(byte[] data, int totalLength)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DeviceInfoHeader ts = new DeviceInfoHeader();
		ByteUtil byteUtil = new ByteUtil();

		// skip the bytes in front of this header
		dis.read(data, 0, totalLength);
		byte[] buf2 = new byte[2];

		dis.read(ts.companyId, 0, 16);
		dis.read(ts.deviceId, 0, 16);
		dis.read(ts.deviceName, 0, 16);
		dis.read(ts.fourthBlock, 0, 16);

		dis.read(buf2, 0, 2);

		ts.count = byteUtil.bytesToShortLE(buf2);
		ts.typeCode = dis.readByte();
		ts.subType = dis.readByte();
		ts.channelCount = dis.readByte();
		ts.reserved1 = dis.readByte();
		ts.reserved2 = dis.readByte();
		ts.reserved3 = dis.readByte();
		bais.close();
		dis.close();
		return ts;
	}
}
