package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class ShortPair3 {
   public short shortAt0;
   public short shortAt2;

   public static ShortPair3 parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream streamIn = new DataInputStream(stream);
      ShortPair3 record = new ShortPair3();
      ByteOrderConverter converter = new ByteOrderConverter();
      // skips the first offset bytes
      streamIn.read(data, 0, offset);
      byte[] buffer = new byte[2];
      streamIn.read(buffer, 0, 2);
      record.shortAt0 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt2 = converter.decodeShort(buffer);
      stream.close();
      streamIn.close();
      return record;
   }
}
