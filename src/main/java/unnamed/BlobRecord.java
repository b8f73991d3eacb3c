/*
 * Decodes a 44-byte record that starts offset bytes into data. It reads the layout strictly in
 * byte order through a DataInputStream. The leading int goes through ByteOrderConverter.decodeInt,
 * and the 32-byte block, five single bytes and three-byte tail are copied as read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class BlobRecord {
   public int intAt0;
   public byte[] bytesAt4 = new byte[32];
   public byte byteAt36;
   public byte byteAt37;
   public byte byteAt38;
   public byte byteAt39;
   public byte byteAt40;
   public byte[] bytesAt41 = new byte[3];

   public static BlobRecord parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream streamIn = new DataInputStream(stream);
      BlobRecord record = new BlobRecord();
      ByteOrderConverter converter = new ByteOrderConverter();
      // skips the first offset bytes
      streamIn.read(data, 0, offset);
      // Scratch buffer for decodeInt. Its four bytes are the first bytes after the skipped prefix.
      byte[] buffer = new byte[4];
      streamIn.read(buffer, 0, 4);
      record.intAt0 = converter.decodeInt(buffer);
      streamIn.read(record.bytesAt4, 0, 32);
      record.byteAt36 = streamIn.readByte();
      record.byteAt37 = streamIn.readByte();
      record.byteAt38 = streamIn.readByte();
      record.byteAt39 = streamIn.readByte();
      record.byteAt40 = streamIn.readByte();
      // These last three bytes bring the total to 4 + 32 + 5 + 3 = 44 bytes past offset.
      streamIn.read(record.bytesAt41, 0, 3);
      stream.close();
      streamIn.close();
      return record;
   }
}
