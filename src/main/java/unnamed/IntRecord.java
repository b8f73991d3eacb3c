package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class IntRecord {
   public int intAt0;

   public static IntRecord parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream streamIn = new DataInputStream(stream);
      IntRecord record = new IntRecord();
      ByteOrderConverter converter = new ByteOrderConverter();
      // skips the first offset bytes
      streamIn.read(data, 0, offset);
      byte[] buffer = new byte[4];
      streamIn.read(buffer, 0, 4);
      record.intAt0 = converter.decodeInt(buffer);
      stream.close();
      streamIn.close();
      return record;
   }
}
