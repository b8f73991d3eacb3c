package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class FlaggedLoginRecord {
   public byte byteAt0;
   public byte[] bytesAt1 = new byte[32];
   public byte[] bytesAt33 = new byte[16];
   public byte[] bytesAt57 = new byte[3];
   public int intAt49;
   public int intAt53;
   public long longAt60;
   public byte byteAt64;
   public byte byteAt65;
   public byte byteAt66;
   public byte byteAt67;

   /**
    * Sum of the writes in toBytes: 1 + 32 + 16 + 4 + 4 + 3 + 4 + 4 = 68.
    */
   public static int getSize() {
      return 68;
   }

   public byte[] toBytes() throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      DataOutputStream streamOut = new DataOutputStream(stream);
      ByteOrderConverter converter = new ByteOrderConverter();
      streamOut.writeByte(this.byteAt0);
      // Each array must hold at least the count written, or write throws
      // IndexOutOfBoundsException.
      streamOut.write(this.bytesAt1, 0, 32);
      streamOut.write(this.bytesAt33, 0, 16);
      streamOut.write(converter.resize(converter.encode(this.intAt49), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt53), 4), 0, 4);
      streamOut.write(this.bytesAt57, 0, 3);
      // Only four bytes of the encoded long are written, filling offsets 60 to 63.
      streamOut.write(converter.encode(this.longAt60), 0, 4);
      streamOut.writeByte(this.byteAt64);
      streamOut.writeByte(this.byteAt65);
      streamOut.writeByte(this.byteAt66);
      streamOut.writeByte(this.byteAt67);
      // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
      // written.
      stream.close();
      streamOut.close();
      return stream.toByteArray();
   }
}
