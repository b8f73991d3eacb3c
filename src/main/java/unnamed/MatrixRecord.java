/*
 * Decodes a 180-byte record found offset bytes into data. In order, it reads a converted int, four
 * single bytes, a 7 × 24 byte grid filled row by row, and four trailing bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class MatrixRecord {
   public int intAt0;
   public byte byteAt4;
   public byte byteAt5;
   public byte byteAt6;
   public byte byteAt7;
   /**
    * Row-major grid of 168 bytes, covering offsets 8 to 175.
    */
   public byte[][] bytesAt8 = new byte[7][24];
   public byte byteAt176;
   public byte byteAt177;
   public byte byteAt178;
   public byte byteAt179;

   public static MatrixRecord parse(byte[] data, int offset) throws IOException {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream streamIn = new DataInputStream(stream);
      MatrixRecord record = new MatrixRecord();
      ByteOrderConverter converter = new ByteOrderConverter();
      // skips the first offset bytes
      streamIn.read(data, 0, offset);
      byte[] buffer = new byte[4];
      streamIn.read(buffer, 0, 4);
      record.intAt0 = converter.decodeInt(buffer);
      record.byteAt4 = streamIn.readByte();
      record.byteAt5 = streamIn.readByte();
      record.byteAt6 = streamIn.readByte();
      record.byteAt7 = streamIn.readByte();

      // Row r, column c comes from record byte 8 + 24r + c. For example, row 1, column 0 is byte
      // 32.
      for(int row = 0; row < 7; ++row) {
         for(int column = 0; column < 24; ++column) {
            record.bytesAt8[row][column] = streamIn.readByte();
         }
      }

      // readByte throws EOFException if data runs out before the record's last byte.
      record.byteAt176 = streamIn.readByte();
      record.byteAt177 = streamIn.readByte();
      record.byteAt178 = streamIn.readByte();
      record.byteAt179 = streamIn.readByte();
      stream.close();
      streamIn.close();
      return record;
   }
}
