/*
 * Decodes a 40-byte record starting at offset in data. In order, it reads four bytes, two ints,
 * two shorts, four bytes, two ints and six shorts. Multi-byte values are converted through
 * ByteOrderConverter using one shared buffer, and single bytes are copied with readByte.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class MixedRecord {
   public byte byteAt0;
   public byte byteAt1;
   public byte byteAt2;
   public byte byteAt3;
   public int intAt4;
   public int intAt8;
   public short shortAt12;
   public short shortAt14;
   public byte byteAt16;
   public byte byteAt17;
   public byte byteAt18;
   public byte byteAt19;
   public int intAt20;
   public int intAt24;
   public short shortAt28;
   public short shortAt30;
   public short shortAt32;
   public short shortAt34;
   public short shortAt36;
   public short shortAt38;

   public static MixedRecord parse(byte[] data, int offset) throws IOException {
      // When offset equals data.length the stream is empty, and the first readByte throws
      // EOFException.
      ByteArrayInputStream stream = new ByteArrayInputStream(data, offset, data.length - offset);
      DataInputStream streamIn = new DataInputStream(stream);
      MixedRecord record = new MixedRecord();
      ByteOrderConverter converter = new ByteOrderConverter();
      // Ints overwrite all four buffer bytes. Shorts overwrite only bytes 0 and 1, leaving bytes 2
      // and 3 from the previous int.
      byte[] buffer = new byte[4];
      record.byteAt0 = streamIn.readByte();
      record.byteAt1 = streamIn.readByte();
      record.byteAt2 = streamIn.readByte();
      record.byteAt3 = streamIn.readByte();
      streamIn.read(buffer, 0, 4);
      record.intAt4 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt8 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt12 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt14 = converter.decodeShort(buffer);
      // Bytes 16 to 19 sit between the two short groups, so these readByte calls must stay between
      // the shortAt14 and intAt20 reads.
      record.byteAt16 = streamIn.readByte();
      record.byteAt17 = streamIn.readByte();
      record.byteAt18 = streamIn.readByte();
      record.byteAt19 = streamIn.readByte();
      streamIn.read(buffer, 0, 4);
      record.intAt20 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt24 = converter.decodeInt(buffer);
      // Six consecutive shorts fill offsets 28 to 39, which ends the record at 40 bytes.
      streamIn.read(buffer, 0, 2);
      record.shortAt28 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt30 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt32 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt34 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt36 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt38 = converter.decodeShort(buffer);
      stream.close();
      streamIn.close();
      return record;
   }
}
