package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gooclinet.adapter.OWSP_DateTime;
import com.gooclinet.adapter.RecordFile;
import com.goolink.comm.EyeSocket;
import com.goolink.comm.GooLinkPack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.DeviceServer;

/** Request frames built by LoginPacketBuilder, and the device's answers read with the app's own parsers. */
@RunWith(RobolectricTestRunner.class)
public class LoginPacketBuilderTest {
    DeviceServer server;

    @Before
    public void setUp() throws Exception {
        server = DeviceServer.start(0);
        AppConfig.p2pHost = "127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** TLV types of one frame, checking the frame length and each TLV length. */
    static List<Integer> types(byte[] frame) throws Exception {
        assertEquals(frame.length - 4, FrameHeader.parse(frame.clone(), 0).dataLength);
        List<Integer> types = new ArrayList<Integer>();
        int pos = 8;
        while (pos < frame.length) {
            FileHeader h = FileHeader.parse(frame.clone(), pos);
            types.add(h.version * 1000 + h.length);
            pos += 4 + h.length;
        }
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
        assertEquals(List.of(40004, 41068), types(flagged));
        assertArrayEquals(flagged, join(LoginPacketBuilder.buildFlaggedLoginPackets("admin", "pw", new byte[] { 1 }, 0, 0, 1)));
        byte[] plain = LoginPacketBuilder.buildLoginPacket("", "admin", "pw", (byte) 0, 1);
        assertEquals(List.of(40004, 41056), types(plain));
        assertArrayEquals(plain, join(LoginPacketBuilder.buildLoginPackets("admin", "pw", (byte) 0, 0, 0, 1)));
        assertEquals(5, OffsetHeader.parse(plain, 12).startOffset);
        assertEquals("admin", new String(plain, 20, 5));
        assertEquals(0, plain[20 + 5]);
        assertEquals("pw", new String(flagged, 20 + 1 + 32, 2));
        assertEquals(List.of(115008), types(LoginPacketBuilder.buildChannelPacket(0, 1, 0, 2)));
        assertEquals(List.of(113010), types(LoginPacketBuilder.buildControlPacket(0, 1, 11, "pw".getBytes(), 3)));
        RecordFile file = new RecordFile();
        file.fileName = "a.h264";
        assertEquals(List.of(336297), types(LoginPacketBuilder.buildVodOpenPacket(file, 0, 4)));
        assertEquals(List.of(338008), types(LoginPacketBuilder.buildVodControlPacket(7, 2, 50, 1500, 5)));
    }

    static byte[] readFrame(EyeSocket s) throws Exception {
        byte[] head = new byte[8];
        readFully(s, head, 0, 8);
        int length = FrameHeader.parse(head.clone(), 0).dataLength;
        byte[] frame = new byte[4 + length];
        System.arraycopy(head, 0, frame, 0, 8);
        readFully(s, frame, 8, frame.length - 8);
        return frame;
    }

    static void readFully(EyeSocket s, byte[] b, int off, int n) throws Exception {
        while (n > 0) {
            int r = s.receive(b, off, n);
            assertTrue(r > 0);
            off += r;
            n -= r;
        }
    }

    static OWSP_DateTime time(int year, int month, int day, int hour) {
        OWSP_DateTime t = new OWSP_DateTime();
        t.m_year = year;
        t.m_month = month;
        t.m_day = day;
        t.m_hour = hour;
        return t;
    }

    @Test
    public void loginAndRecordSearchThroughUidMode() throws Exception {
        DeviceServer.Device d = server.addDevice("GL0000000007", "dvr", "admin", "pw", 16);
        Calendar c = Calendar.getInstance();
        c.set(2024, 0, 2, 8, 0, 0);
        d.addRecording(1, 2, "ch01_0800.h264", c, 60);
        d.addRecording(2, 8, "ch02_0800.h264", c, 60);
        c.set(2024, 0, 3, 8, 0, 0);
        d.addRecording(2, 8, "ch02_next_day.h264", c, 60);
        DeviceInfo info = new DeviceInfo();
        info.setUid("GL0000000007");
        EyeSocket s = new EyeSocket(info);
        assertTrue(s.connect(info.getAddress(), 0));
        byte[] login = LoginPacketBuilder.buildLoginPacket("", "admin", "pw", new byte[] { 1 }, StreamTypeConst.TYPE_ALARM,
                VodStateConst.STATE_STOP, 1);
        s.write(login, 0, login.length, true);
        byte[] answer = readFrame(s);
        assertEquals(List.of(39004, 42004, 71072), types(answer));
        assertEquals(5, OffsetHeader.parse(answer, 12).startOffset);
        assertEquals(1, VersionHeader.parse(answer.clone(), 20).majorVersion);
        IndexHeader dvs = IndexHeader.parse(answer.clone(), 28);
        assertEquals(16, dvs.state);
        assertEquals("GL0000000007", new String(dvs.secondBlock).trim());

        byte[] search = LoginPacketBuilder.buildSearchRecordPacket(0, 1 << 1, 0xff, 0, 100, time(2024, 1, 2, 0),
                time(2024, 1, 2, 23), 2);
        s.write(search, 0, search.length, true);
        byte[] records = readFrame(s);
        assertEquals(List.of(334004, 335332), types(records));
        assertEquals(1, records[12]);
        assertEquals(1, records[13]);
        InfoHeader r = InfoHeader.parse(records.clone(), 20);
        assertEquals("ch02_0800.h264", new String(r.nameBuffer).trim());
        assertEquals(2, r.mode);
        assertEquals(2024, r.frameCount);
        assertEquals(8, r.channels);
        s.close(true);
    }

    @Test
    public void unknownUidAndClosedRendezvousAreNotConnected() throws Exception {
        DeviceInfo info = new DeviceInfo();
        info.setUid("GL0000009999");
        assertFalse(new EyeSocket(info).connect((GooLinkPack.NetMode) null, 0));
        server.stop();
        server.addDevice("GL0000009999", "dvr", "admin", "pw", 4);
        assertFalse(new EyeSocket(info).connect((GooLinkPack.NetMode) null, 0));
    }
}
