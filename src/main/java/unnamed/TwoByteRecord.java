package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class TwoByteRecord {
   public byte byteAt2;
   public byte byteAt3;

   public static TwoByteRecord parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream streamIn = new DataInputStream(stream);
      TwoByteRecord record = new TwoByteRecord();
      // skips the first offset bytes
      streamIn.read(data, 0, offset);
      byte[] discarded = new byte[2];
      streamIn.read(discarded, 0, 2);
      record.byteAt2 = streamIn.readByte();
      record.byteAt3 = streamIn.readByte();
      stream.close();
      streamIn.close();
      return record;
   }
}
