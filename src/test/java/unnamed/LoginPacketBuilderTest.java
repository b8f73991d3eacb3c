/*
 * Robolectric test that builds request frames with LoginPacketBuilder and reads them back with
 * FrameHeader, TlvHeader and VersionHeader. types walks the TLVs after an 8-byte prefix and
 * reports each as type times 1000 plus length. The test checks that the single-buffer login frames
 * equal the joined pieces from the plural builders, where the user name and password sit, and the
 * TLV shape of the channel, control, VOD open, VOD control and record search frames.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.gooclinet.adapter.OWSP_DateTime;
import com.gooclinet.adapter.RecordFile;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request frames built by LoginPacketBuilder, read back with the app's own parsers. */
@RunWith(RobolectricTestRunner.class)
public class LoginPacketBuilderTest {
    /** TLV types of one frame, checking the frame length and each TLV length. */
    static List<Integer> types(byte[] frame) throws Exception {
        // The frame header's dataLength must equal the frame length minus 4; parsers get a clone
        // so they cannot alter the frame.
        assertEquals(frame.length - 4, FrameHeader.parse(frame.clone(), 0).dataLength);
        List<Integer> types = new ArrayList<Integer>();
        // The first TLV starts at byte 8, after the frame header.
        int pos = 8;
        while (pos < frame.length) {
            TlvHeader h = TlvHeader.parse(frame.clone(), pos);
            // For example type 41 with length 68 is recorded as 41068.
            types.add(h.type * 1000 + h.length);
            // Each TLV takes 4 header bytes plus its payload length.
            pos += 4 + h.length;
        }
        // The last TLV must end exactly at the frame end, with no bytes left over or overrun.
        assertEquals(frame.length, pos);
        return types;
    }

    static byte[] join(byte[][] pieces) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : pieces) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    public void requestFramesAndTheLoginInFourPieces() throws Exception {
        byte[] flagged = LoginPacketBuilder.buildFlaggedLoginPacket("", "admin", "pw", new byte[] { 1 }, 0, 0, 1);
        // The flagged login has a type-40 TLV of 4 bytes and a type-41 TLV of 68 bytes; the plain
        // one's type-41 TLV is 56 bytes.
        assertEquals(List.of(40004, 41068), types(flagged));
        assertArrayEquals(flagged, join(LoginPacketBuilder.buildFlaggedLoginPackets("admin", "pw", new byte[] { 1 }, 0, 0, 1)));
        byte[] plain = LoginPacketBuilder.buildLoginPacket("", "admin", "pw", (byte) 0, 1);
        assertEquals(List.of(40004, 41056), types(plain));
        assertArrayEquals(plain, join(LoginPacketBuilder.buildLoginPackets("admin", "pw", (byte) 0, 0, 0, 1)));
        // Offset 12 is the first TLV's payload: 8 bytes of frame header plus 4 of TLV header.
        assertEquals(5, VersionHeader.parse(plain, 12).majorVersion);
        // The user name starts at 20, the second TLV's payload (12 + 4 payload bytes + 4 header
        // bytes), and is followed by a zero byte.
        assertEquals("admin", new String(plain, 20, 5));
        assertEquals(0, plain[20 + 5]);
        // In the flagged frame the password sits at 20 + 1 + 32 = 53.
        assertEquals("pw", new String(flagged, 20 + 1 + 32, 2));
        assertEquals(List.of(115008), types(LoginPacketBuilder.buildChannelPacket(0, 1, 0, 2)));
        assertEquals(List.of(113010), types(LoginPacketBuilder.buildControlPacket(0, 1, 11, "pw".getBytes(), 3)));
        RecordFile file = new RecordFile();
        file.fileName = "a.h264";
        assertEquals(List.of(336297), types(LoginPacketBuilder.buildVodOpenPacket(file, 0, 4)));
        assertEquals(List.of(338008), types(LoginPacketBuilder.buildVodControlPacket(7, 2, 50, 1500, 5)));
        assertEquals(List.of(333080), types(LoginPacketBuilder.buildSearchRecordPacket(0, -1, 0xff, 0, 100,
                new OWSP_DateTime(), new OWSP_DateTime(), 6)));
    }
}
