// Stands in for the cameras/DVRs the app talks to (the GooLink devices) and for their LAN-search answer.
// A TCP server on loopback holding one or more devices (UID, name, user, password, channel count, version, recordings),
// plus a UDP LAN-search responder. Use: DeviceServer s = DeviceServer.start(0); s.startSearch(0);
// Device d = s.addDevice("UID", "name", "user", "password", 4); ...; s.stop().  Runnable: main(tcpPort [udpPort [devices]]).
//
// Transport (EyeSocket): a connection that starts with the P2P hello  u16 LE 0xa001 | u16 LE n | UID  is answered with
// u16 LE 0xa002 | u16 LE 1 | result (1 = device found) and then talks to that device (UID mode through the rendezvous);
// any other connection (direct mode, server:port) talks to the first device added.
// Frames (both ways, LoginPacketBuilder.frame, read with the app's FrameHeader/TlvHeader):
//   u32 BIG-endian L (= 4 + TLV bytes) | u32 LE sequence | TLVs;  TLV = u16 LE type | u16 LE length | value (all LE).
// App -> device (LoginPacketBuilder):
//   40 client version {u16 major, u16 minor} (ignored)
//   41 login: 68 B FlaggedLoginRecord (new style): +0 flag, +1 user[32], +33 password[16], +49 u32 devId, +53 u32 streamType,
//             +57 vodState; or 56 B PlainLoginRecord (old style): +0 user[32], +32 password[16], +48 u32 devId, +52 flag,
//             +53 streamType, +54 u16 vodState
//   333 record search, IntArrayRecord 20 x u32: devId, channelMask (bit ch-1, -1 all), typeMask, index, maxCount,
//             start (us, year, month, day, hour, min, sec), end (same), reserved
//   115 live channel, ByteBlobRecord: +0 u32 devId, +4 channel (1..n), +5 stream (0 main, 1 sub), 2 pad
//   113 control, SmallRecord: +0 u32 devId, +4 channel, +5 command (EyeRemoteCommand.code), +6 u16 n, then n argument bytes
//   336 playback open, LargeRecord: +0 u32 devId, +4 fileName[260], +264 start (7 x u32 as above), +292 channel, +293 vodState
//   338 playback control, SmallRecord: +0 u32 timestamp ms, +4 command (2 pause, 3 resume at timestamp, 5 speed = value,
//             7 seek to timestamp), +5 state, +6 u16 value
// Device -> app (the app's parsers):
//   39 version {u16 major, u16 minor} (VersionHeader); 42 login answer {u16 result 1 ok / 0, u16 0} (LoginResultHeader)
//   71 device info, 72 B (DeviceInfoHeader): company[16], deviceId[16], name[16], version[16], u16 year, u8 month, u8 day,
//             u8 channelCount (+68), 3 reserved
//   334 search answer {u8 result, u8 count, u8 0, u8 0} then count x 335 recording, 332 B (InfoHeader): fileName[260],
//             u32 devId, u32 length (bytes), u32 frames, start (7 x u32: us, year, month, day, hour, min, sec), end, u8 channel, 3 pad
//   114 control answer {u8 result, u8 command, u16 0} (ByteShortRecord)
//   337 playback answer {u16 result, u32 duration ms, u32 0} (MixedIntRecord)
//   99 frame info {u16 channel, u32 frame number, u32 timestamp ms} (MixedIntRecord), followed by
//   100 key-frame data or 102 other frame data (a key frame every 10th frame, 10 frames a second)
// Login: the right user and password gives 39, 42 {1}, 71; else 39, 42 {0} and the connection closes.
// A device older than 5.0 answers a new-style login with only 39 and closes: the app then retries with the old login.
// After a record search answer the connection closes 2 s later; a playback closes at the end of the recording.
// LAN search (UDP): request u16 LE 0xa007 | u16 LE n | text; each device answers the sender with
// u16 LE 0xa008 | u16 LE n | DualKeyPacket (u32 LE n | UID | u32 LE n | name).
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.goolink.comm.GooLinkPack;

import unnamed.ByteOrderConverter;
import unnamed.DualKeyPacket;
import unnamed.FlaggedLoginRecord;
import unnamed.TlvHeader;
import unnamed.FrameHeader;
import unnamed.LoginPacketBuilder;
import unnamed.PlainLoginRecord;

public class DeviceServer {

    public static class Recording {
        public String fileName;
        public int channel;
        public int type;          // 1 alarm input, 2 motion, 4 command, 8 manual
        public int[] start;       // year, month (1-12), day, hour, minute, second
        public int[] end;
        public int seconds;
    }

    public static class Device {
        public final String uid, name, user, password;
        public final int channels;
        public int major = 5, minor = 0;
        public final List<Recording> recordings = new CopyOnWriteArrayList<Recording>();
        // what the device was last asked (for tests)
        public volatile int lastCommand = -1, lastChannel = -1, lastVodCommand = -1, lastStream = -1;
        public volatile String lastArgument;

        Device(String uid, String name, String user, String password, int channels) {
            this.uid = uid;
            this.name = name;
            this.user = user;
            this.password = password;
            this.channels = channels;
        }

        public Device setVersion(int major, int minor) {
            this.major = major;
            this.minor = minor;
            return this;
        }

        public Recording addRecording(int channel, int type, String fileName, Calendar start, int seconds) {
            Recording r = new Recording();
            r.fileName = fileName;
            r.channel = channel;
            r.type = type;
            r.seconds = seconds;
            r.start = fields(start);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.SECOND, seconds);
            r.end = fields(end);
            recordings.add(r);
            return r;
        }

        static int[] fields(Calendar c) {
            return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND) };
        }
    }

    final ServerSocket server;
    DatagramSocket searchSocket;
    final List<Device> devices = new CopyOnWriteArrayList<Device>();
    final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
    volatile boolean running = true;

    DeviceServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    // TCP on loopback: direct address of the first device and P2P rendezvous of all; port 0 = a free port
    public static DeviceServer start(int port) throws IOException {
        final DeviceServer s = new DeviceServer(port);
        daemon(new Runnable() {
            public void run() {
                s.acceptLoop();
            }
        }, "DeviceServer");
        return s;
    }

    // the UDP LAN-search responder on loopback; port 0 = a free port
    public DeviceServer startSearch(int port) throws IOException {
        searchSocket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        daemon(new Runnable() {
            public void run() {
                searchLoop();
            }
        }, "DeviceSearchResponder");
        return this;
    }

    public Device addDevice(String uid, String name, String user, String password, int channels) {
        Device d = new Device(uid, name, user, password, channels);
        devices.add(d);
        return d;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int getSearchPort() {
        return searchSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        close(server);
        if (searchSocket != null) {
            searchSocket.close();
        }
        for (Socket c : connections) {
            close(c);
        }
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    void acceptLoop() {
        while (running) {
            try {
                final Socket c = server.accept();
                connections.add(c);
                daemon(new Runnable() {
                    public void run() {
                        new Session(c).run();
                        connections.remove(c);
                    }
                }, "DeviceSession");
            } catch (IOException e) {
                return;
            }
        }
    }

    void searchLoop() {
        byte[] buf = new byte[1024];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                searchSocket.receive(p);
                byte[] data = new byte[p.getLength()];
                System.arraycopy(buf, 0, data, 0, data.length);
                if (GooLinkPack.decodeResponse(data, GooLinkPack.SEARCH_REQUEST).length == 0) {
                    continue;
                }
                for (Device d : devices) {
                    DualKeyPacket k = new DualKeyPacket();
                    k.uid = d.uid.getBytes();
                    k.name = d.name.getBytes();
                    byte[] reply = GooLinkPack.encode(GooLinkPack.SEARCH_REPLY, k.toBytes());
                    searchSocket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    Device findDevice(String uid) {
        for (Device d : devices) {
            if (d.uid.equals(uid)) {
                return d;
            }
        }
        return null;
    }

    static final ByteOrderConverter LE = new ByteOrderConverter();

    static int u8(byte[] v, int off) {
        return off < v.length ? v[off] & 0xff : 0;
    }

    static int u16(byte[] v, int off) {
        return off + 2 <= v.length ? LE.decodeShort(new byte[] { v[off], v[off + 1] }) & 0xffff : 0;
    }

    static int u32(byte[] v, int off) {
        return off + 4 <= v.length ? LE.decodeInt(new byte[] { v[off], v[off + 1], v[off + 2], v[off + 3] }) : 0;
    }

    static String text(byte[] v, int off, int max) {
        int end = off;
        while (end < off + max && end < v.length && v[end] != 0) {
            end++;
        }
        return new String(v, off, end - off);
    }

    // little-endian values: each pair is (size in bytes, value)
    static byte[] le(int... sizeValue) {
        int n = 0;
        for (int i = 0; i < sizeValue.length; i += 2) {
            n += sizeValue[i];
        }
        byte[] out = new byte[n];
        int pos = 0;
        for (int i = 0; i < sizeValue.length; i += 2) {
            System.arraycopy(LE.encode(sizeValue[i + 1]), 0, out, pos, sizeValue[i]);
            pos += sizeValue[i];
        }
        return out;
    }

    static void put(byte[] dst, int off, byte[] src, int max) {
        System.arraycopy(src, 0, dst, off, Math.min(max, src.length));
    }

    static long when(int[] t) {
        return ((((t[0] * 100L + t[1]) * 100 + t[2]) * 100 + t[3]) * 100 + t[4]) * 100 + t[5];
    }

    // one connection to one device
    class Session {
        final Socket socket;
        Device device;
        OutputStream out;
        boolean loggedIn;
        int seq;
        volatile int liveChannel;
        volatile Thread media;
        // playback state
        volatile boolean paused;
        volatile int position, speed = 1;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(byte[]... tlvs) throws IOException {
            byte[] f = LoginPacketBuilder.frame(++seq, tlvs);
            out.write(f);
            out.flush();
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                byte[] head = new byte[8];
                in.readFully(head, 0, 4);
                if ((short) u16(head, 0) == GooLinkPack.P2P_CONNECT) {
                    byte[] uid = new byte[u16(head, 2)];
                    in.readFully(uid);
                    device = findDevice(new String(uid));
                    out.write(GooLinkPack.encode(GooLinkPack.P2P_ANSWER, new byte[] { (byte) (device != null ? 1 : 0) }));
                    out.flush();
                    if (device == null) {
                        return;
                    }
                    in.readFully(head, 0, 4);
                } else {
                    device = devices.isEmpty() ? null : devices.get(0);
                    if (device == null) {
                        return;
                    }
                }
                while (running) {
                    in.readFully(head, 4, 4);
                    int length = FrameHeader.parse(head.clone(), 0).dataLength;
                    if (length < 4) {
                        return;
                    }
                    byte[] body = new byte[length - 4];
                    in.readFully(body);
                    for (int pos = 0; pos + 4 <= body.length;) {
                        TlvHeader tlv = TlvHeader.parse(body.clone(), pos);
                        if (pos + 4 + tlv.length > body.length) {
                            break;
                        }
                        byte[] value = new byte[tlv.length];
                        System.arraycopy(body, pos + 4, value, 0, tlv.length);
                        if (!handle(tlv.type, value)) {
                            return;
                        }
                        pos += 4 + tlv.length;
                    }
                    in.readFully(head, 0, 4);
                }
            } catch (IOException e) {
                // the app closed the connection
            } finally {
                media = null;
                close(socket);
            }
        }

        // false = close the connection
        boolean handle(int type, byte[] v) throws IOException {
            Device d = device;
            switch (type) {
            case LoginPacketBuilder.TLV_LOGIN_REQUEST: {
                boolean flagged = v.length == FlaggedLoginRecord.getSize();
                if (!flagged && v.length != PlainLoginRecord.getSize()) {
                    return false;
                }
                byte[] version = LoginPacketBuilder.tlv(39, le(2, d.major, 2, d.minor));
                if (flagged && d.major * 10 + d.minor < 50) {
                    send(version);
                    return false;
                }
                String user = flagged ? text(v, 1, 32) : text(v, 0, 32);
                String password = flagged ? text(v, 33, 16) : text(v, 32, 16);
                loggedIn = d.user.equals(user) && d.password.equals(password);
                if (!loggedIn) {
                    send(version, LoginPacketBuilder.tlv(42, le(2, 0, 2, 0)));
                    return false;
                }
                send(version, LoginPacketBuilder.tlv(42, le(2, 1, 2, 0)), LoginPacketBuilder.tlv(71, info(d)));
                return true;
            }
            case LoginPacketBuilder.TLV_SEARCH_REQUEST:
                if (loggedIn) {
                    search(d, v);
                }
                return loggedIn;
            case LoginPacketBuilder.TLV_CHANNEL_REQUEST:
                if (loggedIn) {
                    d.lastChannel = u8(v, 4);
                    d.lastStream = u8(v, 5);
                    liveChannel = u8(v, 4);
                    startMedia(null);
                }
                return loggedIn;
            case LoginPacketBuilder.TLV_CONTROL_REQUEST: {
                if (!loggedIn) {
                    return false;
                }
                int channel = u8(v, 4), command = u8(v, 5);
                String argument = new String(v, 8, Math.max(0, Math.min(u16(v, 6), v.length - 8)));
                d.lastChannel = channel;
                d.lastCommand = command;
                d.lastArgument = argument;
                boolean ok = channel >= 1 && channel <= d.channels;
                if (command == 11 || command == 12) { // lock / unlock: the argument is the device password
                    ok = ok && argument.equals(d.password);
                }
                send(LoginPacketBuilder.tlv(114, le(1, ok ? 1 : 0, 1, command, 2, 0)));
                return true;
            }
            case LoginPacketBuilder.TLV_VOD_OPEN: {
                if (!loggedIn) {
                    return false;
                }
                String fileName = text(v, 4, 260);
                Recording found = null;
                for (Recording r : d.recordings) {
                    if (r.fileName.equals(fileName)) {
                        found = r;
                    }
                }
                send(LoginPacketBuilder.tlv(337, le(2, found != null ? 1 : 0, 4, found != null ? found.seconds * 1000 : 0, 4, 0)));
                if (found == null) {
                    return false;
                }
                liveChannel = found.channel;
                startMedia(found);
                return true;
            }
            case LoginPacketBuilder.TLV_VOD_CONTROL: {
                int ts = u32(v, 0), command = u8(v, 4), value = u16(v, 6);
                d.lastVodCommand = command;
                if (command == 2) {
                    paused = true;
                } else if (command == 3) {
                    position = ts > 0 ? ts : position;
                    paused = false;
                } else if (command == 5 && value > 0) {
                    speed = value;
                } else if (command == 7) {
                    position = ts;
                }
                return true;
            }
            default:
                return true; // 40 client version and unknown requests
            }
        }

        byte[] info(Device d) {
            byte[] info = new byte[72];
            put(info, 0, "GooLink".getBytes(), 15);
            put(info, 16, d.uid.getBytes(), 15);
            put(info, 32, d.name.getBytes(), 15);
            put(info, 48, (d.major + "." + d.minor).getBytes(), 15);
            Calendar now = Calendar.getInstance();
            put(info, 64, le(2, now.get(Calendar.YEAR), 1, now.get(Calendar.MONTH) + 1, 1, now.get(Calendar.DAY_OF_MONTH),
                    1, d.channels), 5);
            return info;
        }

        void search(Device d, byte[] v) throws IOException {
            int channelMask = u32(v, 4), typeMask = u32(v, 8), index = u32(v, 12), max = u32(v, 16);
            long from = when(new int[] { u32(v, 24), u32(v, 28), u32(v, 32), u32(v, 36), u32(v, 40), u32(v, 44) });
            long to = when(new int[] { u32(v, 52), u32(v, 56), u32(v, 60), u32(v, 64), u32(v, 68), u32(v, 72) });
            List<byte[]> tlvs = new ArrayList<byte[]>();
            tlvs.add(null);
            int skipped = 0;
            for (Recording r : d.recordings) {
                boolean channelOk = r.channel >= 1 && r.channel <= 32 && (channelMask & (1 << (r.channel - 1))) != 0;
                if (!channelOk || (r.type & typeMask) == 0 || when(r.start) > to || when(r.end) < from) {
                    continue;
                }
                if (skipped++ < index || tlvs.size() > Math.min(max <= 0 ? 255 : max, 255)) {
                    continue;
                }
                byte[] rec = new byte[332];
                put(rec, 0, r.fileName.getBytes(), 259);
                put(rec, 260, le(4, 0, 4, r.seconds * 64000, 4, r.seconds * 10), 12);
                put(rec, 272, le(4, 0, 4, r.start[0], 4, r.start[1], 4, r.start[2], 4, r.start[3], 4, r.start[4], 4, r.start[5],
                        4, 0, 4, r.end[0], 4, r.end[1], 4, r.end[2], 4, r.end[3], 4, r.end[4], 4, r.end[5]), 56);
                rec[328] = (byte) r.channel;
                tlvs.add(LoginPacketBuilder.tlv(335, rec));
            }
            tlvs.set(0, LoginPacketBuilder.tlv(334, le(1, 1, 1, tlvs.size() - 1, 2, 0)));
            send(tlvs.toArray(new byte[0][]));
            daemon(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    close(socket);
                }
            }, "DeviceSearchClose");
        }

        // live frames (recording == null) or a playback; 10 frames a second, a key frame every 10th
        void startMedia(final Recording recording) {
            final Thread t = new Thread() {
                public void run() {
                    int frame = 0;
                    int ts = 0;
                    while (media == this && running) {
                        try {
                            Thread.sleep(100);
                            if (paused) {
                                continue;
                            }
                            if (recording != null) {
                                ts = position;
                                if (ts >= recording.seconds * 1000) {
                                    close(socket);
                                    return;
                                }
                                position = ts + 100 * speed;
                            } else {
                                ts += 100;
                            }
                            byte[] data = new byte[frame % 10 == 0 ? 1024 : 128];
                            data[3] = 1;
                            data[4] = (byte) (frame % 10 == 0 ? 0x65 : 0x41);
                            send(LoginPacketBuilder.tlv(99, le(2, liveChannel, 4, frame, 4, ts)),
                                    LoginPacketBuilder.tlv(frame % 10 == 0 ? 100 : 102, data));
                            frame++;
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            };
            t.setDaemon(true);
            media = t;
            t.start();
        }
    }

    // java stub.DeviceServer [tcpPort [udpPort [uid:name:user:password:channels ...]]]
    public static void main(String[] args) throws Exception {
        DeviceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 6500);
        s.startSearch(args.length > 1 ? Integer.parseInt(args[1]) : 1500);
        List<String> specs = new ArrayList<String>();
        for (int i = 2; i < args.length; i++) {
            specs.add(args[i]);
        }
        if (specs.isEmpty()) {
            specs.add("GL12345678:camera1:admin:admin:4");
            specs.add("GL87654321:dvr2:admin:1234:8");
        }
        for (String spec : specs) {
            String[] f = spec.split(":");
            Device d = s.addDevice(f[0], f[1], f[2], f[3], Integer.parseInt(f[4]));
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 8);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            d.addRecording(1, 2, "ch01_" + String.format("%tY%<tm%<td_0800", c) + ".h264", c, 60);
            c.set(Calendar.HOUR_OF_DAY, 9);
            d.addRecording(2, 8, "ch02_" + String.format("%tY%<tm%<td_0900", c) + ".h264", c, 60);
            System.out.println("device " + f[0] + " (" + f[1] + ", " + f[4] + " channels)");
        }
        System.out.println("DeviceServer: TCP 127.0.0.1:" + s.getPort() + ", LAN search UDP 127.0.0.1:" + s.getSearchPort());
        Thread.currentThread().join();
    }
}
