package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class VersionHeader {
	public short majorVersion = 0;
	short minorVersion = 0;

	VersionHeader() {

	}

	public static VersionHeader parse(byte[] data, int totalLength)
			throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);

		DataInputStream dis = new DataInputStream(bais);

		VersionHeader ts = new VersionHeader();
		ByteUtil byteUtil = new ByteUtil();
		// skip the bytes in front of this header
		dis.read(data, 0, totalLength);
		byte[] buf2 = new byte[2];
		dis.read(buf2, 0, 2);

		ts.majorVersion = byteUtil.bytesToShortLE(buf2);
		dis.read(buf2, 0, 2);

		ts.minorVersion = byteUtil.bytesToShortLE(buf2);
		bais.close();
		dis.close();

		return ts;
	}
}
