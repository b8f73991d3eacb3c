/*
 * Decodes two shorts from the four bytes at offset in data, converting each through
 * ByteOrderConverter.decodeShort.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class OffsetShortPair {
   public short shortAt0;
   public short shortAt2;

   public static OffsetShortPair parse(byte[] data, int offset) throws IOException {
      // The stream is bounded to data after offset, so the first read already lands on the record.
      ByteArrayInputStream stream = new ByteArrayInputStream(data, offset, data.length - offset);
      DataInputStream streamIn = new DataInputStream(stream);
      OffsetShortPair record = new OffsetShortPair();
      ByteOrderConverter converter = new ByteOrderConverter();
      // The two-byte buffer is reused. The second read replaces the first short's bytes before
      // decoding.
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
