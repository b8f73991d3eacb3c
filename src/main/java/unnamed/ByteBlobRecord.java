/*
 * Serialises an 8-byte record to an in-memory stream, in this order: a four-byte int encoded
 * through ByteOrderConverter, then one byte, then three raw bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class ByteBlobRecord {
   public int intAt0;
   public byte byteAt4;
   public byte[] bytesAt5 = new byte[3];

   public static int getSize() {
      return 8;
   }

   public byte[] toBytes() throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      DataOutputStream streamOut = new DataOutputStream(stream);
      ByteOrderConverter converter = new ByteOrderConverter();
      // Only four bytes of the resized encoding are written, so the byte at offset 4 always
      // follows.
      streamOut.write(converter.resize(converter.encode(this.intAt0), 4), 0, 4);
      streamOut.writeByte(this.byteAt4);
      // bytesAt5 must hold at least three bytes, or write throws IndexOutOfBoundsException.
      streamOut.write(this.bytesAt5, 0, 3);
      stream.close();
      streamOut.close();
      return stream.toByteArray();
   }
}
