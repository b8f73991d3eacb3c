/*
 * Decodes a major and a minor version, two 2-byte values, from data starting at offset, each
 * converted by ByteUtil.bytesToShortLE.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class VersionHeader {
	public short majorVersion;
	public short minorVersion;

	VersionHeader() {
	}

	public static VersionHeader parse(byte[] data, int offset)
			throws IOException {
		// The stream itself is bounded to start at offset, so unlike the other header parsers no
		// skip read is needed.
		ByteArrayInputStream bais = new ByteArrayInputStream(data, offset,
				data.length - offset);

		DataInputStream dis = new DataInputStream(bais);

		VersionHeader header = new VersionHeader();
		ByteUtil byteUtil = new ByteUtil();

		byte[] buf2 = new byte[2];
		dis.read(buf2, 0, 2);
		header.majorVersion = byteUtil.bytesToShortLE(buf2);
		dis.read(buf2, 0, 2);
		header.minorVersion = byteUtil.bytesToShortLE(buf2);
		bais.close();
		dis.close();

		return header;
	}
}
