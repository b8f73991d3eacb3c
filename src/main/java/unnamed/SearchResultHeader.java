package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** The record search answer (TLV 334): result, record count, reserve, pad. */
public class SearchResultHeader {
    public byte result = 0;
    public byte count = 0;
    public byte reserved = 0;

    SearchResultHeader() {

    }

    public static SearchResultHeader parse(byte[] data, int totalLength)
            throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        SearchResultHeader ts = new SearchResultHeader();

        // skip the bytes in front of this header
        dis.skipBytes(totalLength);
        ts.result = dis.readByte();
        ts.count = dis.readByte();
        ts.reserved = dis.readByte();
        bais.close();
        dis.close();
        return ts;
    }
}
