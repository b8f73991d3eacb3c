package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** The record search answer (TLV 334): result, record count, reserve, pad. */
public class OperationHeader {
    public byte operation = 0;
    public byte permissions = 0;
    public byte nodeId = 0;

    OperationHeader() {

    }

    public static OperationHeader parse(byte[] data, int totalLength)
            throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        OperationHeader ts = new OperationHeader();

        // skip the bytes in front of this header
        dis.skipBytes(totalLength);
        ts.operation = dis.readByte();
        ts.permissions = dis.readByte();
        ts.nodeId = dis.readByte();
        bais.close();
        dis.close();
        return ts;
    }
}
