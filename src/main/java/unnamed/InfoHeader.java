package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class InfoHeader {

	public byte[] nameBuffer = new byte[260];
	public int width;
	public int height;
	public int bitRate;
	public int timeScale;
	public int frameCount;
	public int gopSize;
	public int quality;
	public int channels;
	public int sampleRate;
	public int duration;
	public int extraSize;
	public int startTime;
	public int endTime;
	public int bufferSize;
	public int codecId;
	public int formatId;
	public int flagsValue;
	public byte mode;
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
		ts.width = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.height = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.bitRate = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.timeScale = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.frameCount = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.gopSize = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.quality = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.channels = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.sampleRate = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.duration = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.extraSize = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.startTime = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.endTime = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.bufferSize = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.codecId = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.formatId = byteUtil.bytesToIntLE(buf4);
		dis.read(buf4, 0, 4);
		ts.flagsValue = byteUtil.bytesToIntLE(buf4);
		ts.mode = dis.readByte();
		dis.read(ts.padding, 0, 3);
		bais.close();
		dis.close();

		return ts;
	}


}
