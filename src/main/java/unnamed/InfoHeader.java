package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class InfoHeader {

	public byte[] nameBuffer = new byte[260];
	public int deviceId;
	public int length;
	public int frames;
	public int startMicrosecond;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	public int startSecond;
	public int endMicrosecond;
	public int endYear;
	public int endMonth;
	public int endDay;
	public int endHour;
	public int endMinute;
	public int endSecond;
	public byte channel;
	byte[] padding = new byte[3];

	InfoHeader() {

	}

	public static InfoHeader parse(byte[] data, int totalLength)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		InfoHeader ts = new InfoHeader();
		ByteUtil byteUtil = new ByteUtil();

		// skip the bytes in front of this header
		dis.read(data, 0, totalLength);
		byte[] buf4 = new byte[4];
		dis.read(ts.nameBuffer, 0, 260);
		dis.read(buf4, 0, 4);
		ts.deviceId = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.length = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.frames = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.startMicrosecond = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.startYear = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.startMonth = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.startDay = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.startHour = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.startMinute = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.startSecond = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.endMicrosecond = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.endYear = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.endMonth = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.endDay = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.endHour = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.endMinute = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.endSecond = byteUtil.bytesToIntLE(buf4);
		ts.channel = dis.readByte();
		dis.read(ts.padding, 0, 3);
		bais.close();
		dis.close();

		return ts;
	}


}
