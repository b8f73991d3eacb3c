package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class RecordInfoRecord {
   public int intAt260;
   public int intAt264;
   public int intAt268;
   public int intAt276;
   public int intAt280;
   public int intAt284;
   public int intAt288;
   public int intAt292;
   public int intAt296;
   public int intAt272;
   public int intAt304;
   public int intAt308;
   public int intAt312;
   public int intAt316;
   public int intAt320;
   public int intAt324;
   public int intAt300;
   public byte byteAt328;
   public byte[] bytesAt0 = new byte[260];
   public byte[] bytesAt329 = new byte[3];

   /**
    * Reads 332 bytes after offset, in offset order: 260 bytes, seventeen ints at 260 to 324, one
    * byte at 328 and three at 329. The order of field declarations plays no part.
    */
   public static RecordInfoRecord parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream streamIn = new DataInputStream(stream);
      RecordInfoRecord record = new RecordInfoRecord();
      ByteOrderConverter converter = new ByteOrderConverter();
      // skips the first offset bytes
      streamIn.read(data, 0, offset);
      // The skip copies data onto itself, leaving it unchanged. buffer is reused, so where data
      // runs out, read leaves it holding the previous int's bytes.
      byte[] buffer = new byte[4];
      streamIn.read(record.bytesAt0, 0, 260);
      streamIn.read(buffer, 0, 4);
      record.intAt260 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt264 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt268 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt272 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt276 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt280 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt284 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt288 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt292 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt296 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt300 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt304 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt308 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt312 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt316 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt320 = converter.decodeInt(buffer);
      streamIn.read(buffer, 0, 4);
      record.intAt324 = converter.decodeInt(buffer);
      // Unlike the read calls above, readByte throws EOFException if data ends before offset + 329
      // bytes.
      record.byteAt328 = streamIn.readByte();
      streamIn.read(record.bytesAt329, 0, 3);
      stream.close();
      streamIn.close();
      return record;
   }
}
