package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class PlainLoginRecord {
   public byte[] bytesAt0 = new byte[32];
   public byte[] bytesAt32 = new byte[16];
   public byte[] bytesAt54 = new byte[2];
   public int intAt48;
   public byte byteAt52;
   public byte byteAt53;

   public static int getSize() {
      return 56;
   }

   /**
    * Writes follow offset order, not field order: 0, 32, 48, 52, 53, then 2 bytes at 54, ending at
    * 56 as getSize says. Each array must hold at least its written length.
    */
   public byte[] toBytes() throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      DataOutputStream streamOut = new DataOutputStream(stream);
      ByteOrderConverter converter = new ByteOrderConverter();
      streamOut.write(this.bytesAt0, 0, 32);
      streamOut.write(this.bytesAt32, 0, 16);
      streamOut.write(converter.resize(converter.encode(this.intAt48), 4), 0, 4);
      streamOut.writeByte(this.byteAt52);
      streamOut.writeByte(this.byteAt53);
      streamOut.write(this.bytesAt54, 0, 2);
      stream.close();
      streamOut.close();
      return stream.toByteArray();
   }
}
