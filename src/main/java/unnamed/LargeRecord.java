/*
 * Serialises a 297-byte record in this order: an int, a 260-byte raw block, seven ints at offsets
 * 264 to 288, three single bytes and a two-byte tail. Ints go through ByteOrderConverter and are
 * written as four bytes each. Raw arrays are written as held.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class LargeRecord {
   public int intAt0;
   public byte[] bytesAt4 = new byte[260];
   public int intAt268;
   public int intAt272;
   public int intAt276;
   public int intAt280;
   public int intAt284;
   public int intAt288;
   public int intAt264;
   public byte byteAt292;
   public byte byteAt293;
   public byte byteAt294;
   public byte[] bytesAt295 = new byte[2];

   /**
    * 4 + 260 + 7 × 4 + 3 + 2 = 297, the length toBytes returns.
    */
   public static int getSize() {
      return 297;
   }

   public byte[] toBytes() throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      DataOutputStream streamOut = new DataOutputStream(stream);
      ByteOrderConverter converter = new ByteOrderConverter();
      streamOut.write(converter.resize(converter.encode(this.intAt0), 4), 0, 4);
      // bytesAt4 must hold at least 260 bytes, or write throws IndexOutOfBoundsException.
      streamOut.write(this.bytesAt4, 0, 260);
      // intAt264 is declared last among the ints but written first after the block, so it lands at
      // offset 264.
      streamOut.write(converter.resize(converter.encode(this.intAt264), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt268), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt272), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt276), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt280), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt284), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt288), 4), 0, 4);
      streamOut.writeByte(this.byteAt292);
      streamOut.writeByte(this.byteAt293);
      streamOut.writeByte(this.byteAt294);
      streamOut.write(this.bytesAt295, 0, 2);
      stream.close();
      streamOut.close();
      return stream.toByteArray();
   }
}
