/*
 * Decodes a 72-byte record found offset bytes into data. A leading int and four shorts pass
 * through ByteOrderConverter. The raw blocks and the two trailing bytes are copied into arrays and
 * fields. Fields are declared out of offset order, but parse reads them strictly by byte position.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class EntryInfo {
   public int intAt0;
   public byte[] bytesAt4 = new byte[4];
   public byte[] bytesAt8 = new byte[32];
   public byte[] bytesAt40 = new byte[4];
   public byte[] bytesAt44 = new byte[4];
   public byte[] bytesAt48 = new byte[4];
   public byte[] bytesAt52 = new byte[4];
   /**
    * This field is declared before the shorts at 56 to 62 but read after them, because parse
    * follows byte position rather than declaration order.
    */
   public byte[] bytesAt64 = new byte[6];
   public short shortAt56;
   public short shortAt58;
   public short shortAt60;
   public short shortAt62;
   public byte byteAt70;
   public byte byteAt71;

   public static EntryInfo parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream streamIn = new DataInputStream(stream);
      EntryInfo record = new EntryInfo();
      ByteOrderConverter converter = new ByteOrderConverter();
      // skips the first offset bytes
      streamIn.read(data, 0, offset);
      // The buffer is shared by every read. Ints fill all four bytes, while shorts refill only
      // bytes 0 and 1, so bytes 2 and 3 keep leftovers from the int read.
      byte[] buffer = new byte[4];
      streamIn.read(buffer, 0, 4);
      record.intAt0 = converter.decodeInt(buffer);
      streamIn.read(record.bytesAt4, 0, 4);
      streamIn.read(record.bytesAt8, 0, 32);
      streamIn.read(record.bytesAt40, 0, 4);
      streamIn.read(record.bytesAt44, 0, 4);
      streamIn.read(record.bytesAt48, 0, 4);
      streamIn.read(record.bytesAt52, 0, 4);
      // The four 4-byte blocks end at offset 56, where these shorts begin.
      streamIn.read(buffer, 0, 2);
      record.shortAt56 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt58 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt60 = converter.decodeShort(buffer);
      streamIn.read(buffer, 0, 2);
      record.shortAt62 = converter.decodeShort(buffer);
      // Reading six bytes here brings the position to 70, which leaves exactly two single bytes
      // for the end of the record.
      streamIn.read(record.bytesAt64, 0, 6);
      record.byteAt70 = streamIn.readByte();
      record.byteAt71 = streamIn.readByte();
      stream.close();
      streamIn.close();
      return record;
   }
}
