/*
 * Decodes a frame header's data length and sequence number from the eight bytes that start at the
 * given offset of a byte array.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class FrameHeader {

	FrameHeader(){
		
	}
	int  sequence;
	public static FrameHeader parse(byte[] buf,int offset) throws IOException{
		
		ByteArrayInputStream in = new ByteArrayInputStream(buf);
		DataInputStream     din = new DataInputStream(in);
		FrameHeader hdr = new FrameHeader();
		ByteUtil  bytesutil = new ByteUtil();
		
		// Reading offset bytes moves the stream to the start of the header.
		int skipBytes = din.read(buf, 0, offset);		// skip header size
		byte[] bytes = new byte[4];
		skipBytes = din.read(bytes, 0, 4);

		// dataLength passes its bytes through reverseBytes before conversion; sequence is
		// converted as read.
		hdr.dataLength = bytesutil.bytesToIntLE(bytesutil.reverseBytes(bytes, 4));
		
		skipBytes = din.read(bytes, 0, 4);
		hdr.sequence = bytesutil.bytesToIntLE(bytes);
		
		
		in.close();
		din.close();

		return hdr;
	}
	
	
	public int dataLength;
}
