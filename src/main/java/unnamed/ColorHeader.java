/*
 * Decodes three consecutive bytes, starting offset bytes into data, into the red, green and blue
 * fields of a new ColorHeader.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ColorHeader {
	public byte red;
	public byte green;
	public byte blue;

	ColorHeader() {

	}

	public static ColorHeader parse(byte[] data, int offset)
			throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);

		DataInputStream dis = new DataInputStream(bais);

		ColorHeader header = new ColorHeader();

		// skip the bytes in front of this header
		dis.read(data, 0, offset);

		// readByte throws EOFException if data ends before offset + 3 bytes have been consumed.
		header.red = dis.readByte();
		header.green = dis.readByte();
		header.blue = dis.readByte();
		bais.close();
		dis.close();

		return header;
	}

}
