/*
 * Decodes a 10-byte record at offset: a short followed by two ints, each converted through
 * ByteOrderConverter from a shared four-byte buffer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class MixedIntRecord {
   public short shortAt0;
   public int intAt2;
   public int intAt6;

   public static MixedIntRecord parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data, offset, data.length - offset);
      DataInputStream streamIn = new DataInputStream(stream);
      MixedIntRecord record = new MixedIntRecord();
      ByteOrderConverter converter = new ByteOrderConverter();
      byte[] buffer = new byte[4];
      // The short fills only buffer bytes 0 and 1. The four-byte reads that follow overwrite the
      // whole buffer.
      streamIn.read(buffer, 0, 2);
      record.shortAt0 = converter.decodeShort(buffer);
      // intAt2 starts two bytes into the record, so the ints are not four-byte aligned within it.
      streamIn.read(buffer, 0, 4);
      record.intAt2 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt6 = converter.decodeInt(buffer);
      stream.close();
      streamIn.close();
      return record;
   }
}
