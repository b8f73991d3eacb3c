/*
 * Decodes a 26-byte record found offset bytes into data: three ints followed by seven shorts. Each
 * value is produced by ByteOrderConverter from a single reused four-byte buffer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class TimingRecord {
   public int intAt0;
   public int intAt4;
   public int intAt8;
   public short shortAt12;
   public short shortAt14;
   public short shortAt16;
   public short shortAt18;
   public short shortAt20;
   public short shortAt22;
   public short shortAt24;

   public static TimingRecord parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream streamIn = new DataInputStream(stream);
      TimingRecord record = new TimingRecord();
      ByteOrderConverter converter = new ByteOrderConverter();
      // skips the first offset bytes
      streamIn.read(data, 0, offset);
      // Ints fill all four bytes, and each short refills only bytes 0 and 1. Bytes 2 and 3
      // therefore keep the last bytes of intAt8 during every short read.
      byte[] buffer = new byte[4];
      streamIn.read(buffer, 0, 4);
      record.intAt0 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt4 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt8 = converter.decodeInt(buffer);
      // Shorts start at offset 12 and sit two bytes apart, so shortAt24 covers bytes 24 and 25,
      // the end of the record.
      streamIn.read(buffer, 0, 2);
      record.shortAt12 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt14 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt16 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt18 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt20 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt22 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt24 = converter.decodeShort(buffer);
      // Closing a ByteArrayInputStream has no effect, so close order does not change the decoded
      // fields.
      stream.close();
      streamIn.close();
      return record;
   }
}
