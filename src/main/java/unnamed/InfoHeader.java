/*
 * Decodes a fixed 332-byte record starting offset bytes into data: a 260-byte name buffer,
 * seventeen 4-byte integers, one channel byte and three padding bytes. The stream is moved to the
 * offset. Each integer is then read into one reused four-byte buffer and converted by
 * ByteUtil.bytesToIntLE, so the reads must stay in exactly this order for the field positions to
 * line up.
 */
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

	public static InfoHeader parse(byte[] data, int offset)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		InfoHeader header = new InfoHeader();
		ByteUtil byteUtil = new ByteUtil();

		// skip the bytes in front of this header
		dis.read(data, 0, offset);
		// Reused for every integer; each read replaces all four bytes only while at least four
		// bytes of data remain.
		byte[] buf4 = new byte[4];
		dis.read(header.nameBuffer, 0, 260);
		dis.read(buf4, 0, 4);
		header.deviceId = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.length = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.frames = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		// The start time is read as microsecond, then year, month, day, hour, minute and second;
		// the end time repeats the same seven fields in the same order.
		header.startMicrosecond = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.startYear = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.startMonth = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.startDay = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.startHour = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.startMinute = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.startSecond = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.endMicrosecond = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.endYear = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.endMonth = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.endDay = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.endHour = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.endMinute = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		header.endSecond = byteUtil.bytesToIntLE(buf4);
		// The channel byte sits at offset + 328, after the 260-byte name and the 68 bytes of
		// integers.
		header.channel = dis.readByte();
		dis.read(header.padding, 0, 3);
		bais.close();
		dis.close();

		return header;
	}


}
