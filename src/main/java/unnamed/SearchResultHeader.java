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

    public static SearchResultHeader parse(byte[] data, int offset)
            throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        SearchResultHeader header = new SearchResultHeader();

        // skip the bytes in front of this header
        dis.skipBytes(offset);
        // skipBytes leaves data untouched. Values are signed: a count byte 0xC8 reads as -56, so
        // use count & 0xff to get 200. Short data throws EOFException.
        header.result = dis.readByte();
        header.count = dis.readByte();
        header.reserved = dis.readByte();
        bais.close();
        dis.close();
        return header;
    }
}
