/*
 * Serialises twenty ints into an 80-byte record. Each int is encoded by ByteOrderConverter and
 * written as four bytes at offset 4 × index. The declaration order differs from the output order,
 * because intAt8 and intAt36 are declared late. toBytes writes every field in ascending offset
 * order, and only that write sequence fixes the layout.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Values are named after their byte offset in the record.
public class IntArrayRecord {
   public int intAt0;
   public int intAt4;
   public int intAt12;
   public int intAt16;
   public int intAt20;
   public int intAt24;
   public int intAt28;
   public int intAt32;
   public int intAt8;
   public int intAt40;
   public int intAt44;
   public int intAt48;
   public int intAt52;
   public int intAt56;
   public int intAt60;
   public int intAt36;
   public int intAt64;
   public int intAt68;
   public int intAt72;
   public int intAt76;

   /**
    * This matches the byte count toBytes produces: 20 fields × 4 bytes = 80.
    */
   public static int getSize() {
      return 80;
   }

   public byte[] toBytes() throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      DataOutputStream streamOut = new DataOutputStream(stream);
      ByteOrderConverter converter = new ByteOrderConverter();
      // Each line writes one field with a length of 4, which keeps every entry four bytes long.
      // For example, intAt40 starts at byte 40 because ten four-byte ints precede it.
      streamOut.write(converter.resize(converter.encode(this.intAt0), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt4), 4), 0, 4);
      // intAt8 is written third even though it is declared after intAt32. Moving this line would
      // shift every later field.
      streamOut.write(converter.resize(converter.encode(this.intAt8), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt12), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt16), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt20), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt24), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt28), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt32), 4), 0, 4);
      // intAt36 goes here, right after intAt32, not where it sits among the declarations.
      streamOut.write(converter.resize(converter.encode(this.intAt36), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt40), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt44), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt48), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt52), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt56), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt60), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt64), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt68), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt72), 4), 0, 4);
      streamOut.write(converter.resize(converter.encode(this.intAt76), 4), 0, 4);
      stream.close();
      streamOut.close();
      return stream.toByteArray();
   }
}
