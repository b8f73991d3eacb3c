/*
 * Reads a 4-byte record at offset: two single bytes, then a two-byte short decoded by
 * ByteOrderConverter.decodeShort.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class ByteShortRecord {
   public byte byteAt0;
   public byte byteAt1;
   public short shortAt2;

   public static ByteShortRecord parse(byte[] data, int offset) throws IOException {
      // The stream covers only data from offset to the end, so the first read already lands on the
      // record and no skip is needed.
      ByteArrayInputStream stream = new ByteArrayInputStream(data, offset, data.length - offset);
      DataInputStream streamIn = new DataInputStream(stream);
      ByteShortRecord record = new ByteShortRecord();
      // The read fills buffer bytes 0 and 1, and bytes 2 and 3 stay zero.
      byte[] buffer = new byte[4];
      record.byteAt0 = streamIn.readByte();
      record.byteAt1 = streamIn.readByte();
      streamIn.read(buffer, 0, 2);
      ByteOrderConverter converter = new ByteOrderConverter();
      record.shortAt2 = converter.decodeShort(buffer);
      stream.close();
      streamIn.close();
      return record;
   }
}
