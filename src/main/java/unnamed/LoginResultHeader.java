/*
 * Decodes a 4-byte record at offset bytes into data: a 2-byte result, then a 2-byte reserved
 * value, each converted by ByteUtil.bytesToShortLE from one reused buffer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class LoginResultHeader {
	public short result = 0;
	short reserved = 0;

	LoginResultHeader() {

	}

	public static LoginResultHeader parse(byte[] data, int offset)
			throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);

		DataInputStream dis = new DataInputStream(bais);

		LoginResultHeader header = new LoginResultHeader();
		ByteUtil byteUtil = new ByteUtil();
		// skip the bytes in front of this header
		dis.read(data, 0, offset);
		byte[] buf2 = new byte[2];
		dis.read(buf2, 0, 2);

		header.result = byteUtil.bytesToShortLE(buf2);
		// This read overwrites buf2, so result must be converted before this line.
		dis.read(buf2, 0, 2);

		header.reserved = byteUtil.bytesToShortLE(buf2);
		bais.close();
		dis.close();

		return header;
	}
}
