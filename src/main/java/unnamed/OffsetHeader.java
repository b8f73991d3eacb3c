package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class OffsetHeader {
	public short startOffset;
	public short endOffset;

	OffsetHeader() {
	}

	public static OffsetHeader parse(byte[] data, int offset)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data, offset,
				data.length - offset);

		DataInputStream dis = new DataInputStream(bais);

		OffsetHeader ts = new OffsetHeader();
		ByteUtil byteUtil = new ByteUtil();

		byte[] buf2 = new byte[2];
		dis.read(buf2, 0, 2);
		ts.startOffset = byteUtil.bytesToShortLE(buf2);
		dis.read(buf2, 0, 2);
		ts.endOffset = byteUtil.bytesToShortLE(buf2);
		bais.close();
		dis.close();

		return ts;
	}
}
