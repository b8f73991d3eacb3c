package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class FrameHeader {

	FrameHeader(){
		
	}
	int  timestamp;
	public static FrameHeader parse(byte[] buf,int nSize) throws IOException{
		
		ByteArrayInputStream in = new ByteArrayInputStream(buf);
		DataInputStream     din = new DataInputStream(in);
		FrameHeader hdr = new FrameHeader();
		ByteUtil  bytesutil = new ByteUtil();
		
		int skipBytes = din.read(buf, 0, nSize);		// skip header size
		byte[] bytes = new byte[4];
		skipBytes = din.read(bytes, 0, 4);

		int len = 4;
		hdr.dataLength = bytesutil.bytesToIntLE(bytesutil.reverseBytes(bytes, len));
		
		skipBytes = din.read(bytes, 0, 4);
		hdr.timestamp = bytesutil.bytesToIntLE(bytes);
		
		
		in.close();
		din.close();

		return hdr;
	}
	
	
	public int dataLength;
}
