/*
 * Stand-in for the vendor's native H.264 player view (com.video.h264.EyeVideoView).
 * No decoding: it connects to the device through EyeSocket, logs in with LoginPacketBuilder, asks for its
 * channel, reads the stream with the app's StreamBuffer/PacketBuffer/FrameBuffer and shows a plain grey placeholder
 * picture once a key frame has arrived. Snapshots (that picture as JPEG), recordings (the received frame bytes),
 * PTZ and lock/unlock control requests and the audio/talk/stream flags work on that session.
 * Playback (startPlay) logs in the same way, opens AppConfig.recordFile on the device, follows the frames'
 * timestamps and sends pause/play/seek as playback control requests.
 * Listener calls are made on the main looper.
 */
package com.video.h264;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gooclinet.adapter.EyeFrameData;
import com.gooclinet.adapter.EyeFrameData.FrameType;
import com.gooclinet.adapter.RecordFile;
import com.goolink.comm.EyeRemoteCommand;
import com.goolink.comm.EyeSocket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.ByteOrderConverter;
import unnamed.DeviceInfo;
import unnamed.DeviceNameStore;
import unnamed.EyeSource;
import unnamed.TlvHeader;
import unnamed.FrameBuffer;
import unnamed.FrameHeader;
import unnamed.ItemListener;
import unnamed.LoginPacketBuilder;
import unnamed.PacketBuffer;
import unnamed.StorageInitializer;
import unnamed.StreamBuffer;
import unnamed.StreamDecoder;
import unnamed.StreamTypeConst;
import unnamed.VodStateConst;

public class EyeVideoView extends View {
    private static final String TAG = "EyeVideoView";
    /** u32 length + u32 sequence */
    private static final int HEADER_LENGTH = 8;
    /** u16 type + u16 length */
    private static final int TLV_HEADER_LENGTH = 4;
    private static final int TLV_LOGIN_ANSWER = 42;
    private static final int TLV_KEY_FRAME = 100;
    private static final int TLV_FRAME = 102;
    /** playback: 337 open answer {u16 result, u32 duration ms, u32 0}; 99 frame info {u16 channel, u32 number, u32 ms} */
    private static final int TLV_VOD_ANSWER = 337;
    private static final int TLV_FRAME_INFO = 99;
    /** the placeholder picture (CIF) */
    private static final int PICTURE_WIDTH = 352, PICTURE_HEIGHT = 288;

    private final int index;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EyeSource source;
    private ItemListener listener;
    private int maxConnectNum = 1;
    private volatile Session session;
    private volatile boolean running;
    private volatile Bitmap bitmap;
    private volatile boolean paused;
    private volatile boolean streamMain = true;
    private boolean stretch = true;
    private boolean audio;
    private boolean talk;
    private boolean textRun;
    private float offsetX, offsetY;
    private final Object recordLock = new Object();
    private byte[] lastKeyFrame;
    private FileOutputStream recordStream;
    private String recordPath;
    /** playback (startPlay with TYPE_MOTION) of AppConfig.recordFile: position and length in ms */
    private RecordFile playFile;
    private int playState;
    private volatile long playingTimestamp;
    private volatile long duration;

    public EyeVideoView(Context context, int index) {
        super(context);
        this.index = index;
    }

    public EyeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.index = 0;
    }

    public int getIndex() {
        return index;
    }

    public EyeSource getIndet() {
        return source;
    }

    public void setMaxConnectNum(int count) {
        maxConnectNum = count;
    }

    /** starts a live session for the source's channel; the listener hears how it goes */
    public void connect(EyeSource source, ItemListener listener) {
        endSession();
        this.source = source;
        this.listener = listener;
        Session s = new Session(source, listener, maxConnectNum);
        synchronized (this) {
            session = s;
            running = true;
        }
        s.start();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isReady() {
        return running && bitmap != null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void stopPlay(boolean force) {
        endSession();
        postInvalidate();
    }

    public void stopPlay() {
        stopPlay(true);
    }

    /** closed by the code: the listener hears onUpdate */
    public void closeVideo() {
        EyeSource s = source;
        ItemListener l = listener;
        stopPlay(true);
        if (l != null) {
            l.onUpdate(s);
        }
    }

    private void endSession() {
        Session s;
        synchronized (this) {
            s = session;
            session = null;
            running = false;
        }
        stopRecord();
        audio = false;
        talk = false;
        bitmap = null;
        lastKeyFrame = null;
        if (s != null) {
            s.close();
        }
    }

    public void setPause(boolean pause) {
        paused = pause;
        postInvalidate();
    }

    public void pause() {
        setPause(true);
    }

    public void setVideoStyle(boolean stretch) {
        this.stretch = stretch;
        postInvalidate();
    }

    public boolean getIsVideoStreamMain() {
        return streamMain;
    }

    /** switches between main and sub stream: the channel is asked for again */
    public void setVideoStreamMode(boolean main) {
        if (streamMain != main) {
            streamMain = main;
            Session s = session;
            if (s != null && s.loggedIn) {
                s.requestChannel();
            }
        }
    }

    public boolean getAudio() {
        return audio;
    }

    /** returns whether the audio is on afterwards (only a running view plays audio) */
    public boolean playAudio(boolean play) {
        audio = play && running;
        return audio;
    }

    public boolean getTalk() {
        return talk;
    }

    /** returns whether talk is on afterwards; a talk request is answered through ItemListener.onSelect */
    public boolean playTalk(boolean talk) {
        this.talk = talk && running;
        if (talk && source != null && listener != null) {
            final EyeSource s = source;
            final ItemListener l = listener;
            final boolean ok = this.talk;
            mainHandler.post(new Runnable() {
                public void run() {
                    l.onSelect(s, ok);
                }
            });
        }
        return this.talk;
    }

    public int getTalkImageVisib() {
        return talk ? View.VISIBLE : View.GONE;
    }

    public boolean isRecording() {
        synchronized (recordLock) {
            return recordStream != null;
        }
    }

    /** records the received frames of the channel, from the last key frame on, into the video folder */
    public void startRecord() {
        Bitmap b = bitmap;
        if (b == null || source == null || isRecording()) {
            return;
        }
        File file = captureFile(StorageInitializer.getVideoDir(), ".h264");
        synchronized (recordLock) {
            try {
                recordStream = new FileOutputStream(file);
                if (lastKeyFrame != null) {
                    recordStream.write(lastKeyFrame);
                }
            } catch (IOException e) {
                Log.e(TAG, "record " + file, e);
                closeRecord();
                return;
            }
            recordPath = file.getPath();
            for (int i = 0; i < AppState.excludedPaths.length; i++) {
                if (AppState.excludedPaths[i].equals("")) {
                    AppState.excludedPaths[i] = recordPath;
                    break;
                }
            }
        }
        writeJpeg(b, DeviceNameStore.getThumbnail(file));
    }

    public void stopRecord() {
        synchronized (recordLock) {
            closeRecord();
        }
    }

    private void closeRecord() {
        if (recordStream != null) {
            try {
                recordStream.close();
            } catch (IOException e) {
                Log.e(TAG, "record close", e);
            }
            recordStream = null;
        }
        for (int i = 0; recordPath != null && i < AppState.excludedPaths.length; i++) {
            if (recordPath.equals(AppState.excludedPaths[i])) {
                AppState.excludedPaths[i] = "";
            }
        }
        recordPath = null;
    }

    /** the picture as JPEG in the image folder of the device and channel */
    public void snapshot() {
        Bitmap b = bitmap;
        if (b != null && source != null) {
            writeJpeg(b, captureFile(StorageInitializer.getImageDir(), ".jpg"));
        }
    }

    /** <root>/<device>/<channel number>/<yyyyMMddHHmmss><ext> */
    private File captureFile(File root, String extension) {
        File dir = new File(new File(root, source.getDevName()), String.valueOf(source.getChannel() + 1));
        dir.mkdirs();
        return new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + extension);
    }

    private static void writeJpeg(Bitmap b, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "jpeg " + file, e);
        }
    }

    /** a PTZ command for the channel (numbered from 1); null stops the moving one (code 0) */
    public void sendCommand(EyeRemoteCommand command) {
        sendControl(command == null ? 0 : command.code, null);
    }

    /** type 0 locks the PTZ of the channel with the password, 1 unlocks it */
    public void setLockPassword(String password, int type) {
        sendControl(type == 0 ? EyeRemoteCommand.Lock.code : EyeRemoteCommand.Unlock.code, password.getBytes());
    }

    private void sendControl(int code, byte[] argument) {
        Session s = session;
        if (s != null && s.loggedIn) {
            s.send(LoginPacketBuilder.buildControlPacket(0, s.source.getChannel() + 1, code, argument, s.sequence++));
        }
    }

    public void moveBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        postInvalidate();
    }

    public void setTextRun(boolean run) {
        textRun = run;
    }

    public void setChannel(String devName, int channel) {
    }

    /** plays AppConfig.recordFile; the source's listener hears onAddAt(source, 5) when it cannot be opened */
    public void startPlay(EyeSource source, int streamType, int vodState, boolean a, Object b, int c, boolean d, Object e) {
        playingTimestamp = 0;
        duration = 0;
        playFile = streamType == StreamTypeConst.TYPE_MOTION ? AppConfig.recordFile : null;
        playState = vodState;
        connect(source, source.getListener());
        playFile = null;
    }

    /** playback control: 2 pause, 3 resume at timestamp, 5 value, 7 seek to timestamp (ms); 6 (volume) stays local */
    public void setVodCtrlPlayCmd(int cmd, int state, int value, byte[] extra, int timestamp, int reserved) {
        Session s = session;
        if (cmd == 7) {
            playingTimestamp = timestamp;
        }
        if (s != null && s.file != null && s.loggedIn && cmd != 6) {
            s.send(LoginPacketBuilder.buildVodControlPacket(cmd, state, value, timestamp, s.sequence++));
        }
    }

    public long getPlayingTimestamp() {
        return playingTimestamp;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = bitmap;
        if (b == null || paused) {
            return;
        }
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        if (!stretch && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / b.getWidth(), (float) getHeight() / b.getHeight());
            int w = (int) (b.getWidth() * scale), h = (int) (b.getHeight() * scale);
            dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        dst.inset(getPaddingLeft(), getPaddingTop()); // inside the frame that the background draws
        dst.offset((int) offsetX, (int) offsetY);
        canvas.drawBitmap(b, null, dst, null);
    }

    /** one connection to the device, tried up to maxConnectNum times */
    private class Session extends Thread {
        final EyeSource source;
        final ItemListener listener;
        final int attempts;
        final ExecutorService sender = Executors.newSingleThreadExecutor();
        final StreamBuffer streamBuffer = new StreamBuffer(1048576 / 2);
        final PacketBuffer packet = new PacketBuffer();
        final FrameBuffer frames = new FrameBuffer();
        final RecordFile file = playFile;
        final int fileState = playState;
        volatile boolean answered, opened;
        volatile boolean closed;
        volatile boolean loggedIn;
        volatile EyeSocket socket;
        int sequence;

        Session(EyeSource source, ItemListener listener, int attempts) {
            super(TAG + index);
            this.source = source;
            this.listener = listener;
            this.attempts = attempts;
        }

        @Override
        public void run() {
            for (int i = 0; i < attempts && !closed && !answered; i++) {
                play();
            }
            sender.shutdown();
            synchronized (EyeVideoView.this) {
                if (closed || session != this) {
                    return;
                }
                session = null;
                running = false;
            }
            bitmap = null;
            postInvalidate();
            post(false);
        }

        /** connects, logs in and reads the stream until the connection ends */
        private void play() {
            DeviceInfo info = source.getConnectInfo();
            if (info == null) {
                return;
            }
            loggedIn = false;
            streamBuffer.reset();
            socket = new EyeSocket(info);
            try {
                socket.setReceiveBufferSize(65536);
                if (closed || !socket.connect(info.getAddress(), 0)) {
                    return;
                }
                send(LoginPacketBuilder.buildLoginPacket(info.getDeviceId(), info.getUserName(), info.getPassword(),
                        new byte[] {1}, file != null ? StreamTypeConst.TYPE_MOTION : StreamTypeConst.TYPE_NONE,
                        VodStateConst.STATE_STOP, sequence++));
                StreamDecoder decoder = new StreamDecoder(null, null, streamBuffer, socket);
                byte[] buffer = decoder.allocBuffer(65536);
                int n;
                while (!closed && (n = socket.read(buffer, 0, buffer.length)) > 0) {
                    decoder.pushData(buffer, 0, n);
                    if (!parse()) {
                        break;
                    }
                }
                decoder.release(true);
            } catch (IOException e) {
                Log.w(TAG, "session " + source.getDevName() + "/" + source.getChannel() + ": " + e);
            } finally {
                socket.close(true);
            }
        }

        /** handles the whole packets in the stream buffer; false ends the connection */
        private boolean parse() throws IOException {
            while (true) {
                packet.setData(streamBuffer.getData(), streamBuffer.getDataSize(), streamBuffer.getRemoteId());
                byte[] data = packet.getData();
                int start = packet.getStart();
                if (data == null || packet.getEnd() - start < HEADER_LENGTH) {
                    return true;
                }
                int length = FrameHeader.parse(data, start).dataLength;
                if (length < HEADER_LENGTH - 4) {
                    return false;
                }
                int end = start + 4 + length;
                if (end > packet.getEnd()) {
                    return true;
                }
                for (int pos = start + HEADER_LENGTH; end - pos >= TLV_HEADER_LENGTH;) {
                    TlvHeader tlv = TlvHeader.parse(data, pos);
                    pos += TLV_HEADER_LENGTH;
                    if (pos + tlv.length > end || !onTlv(tlv.type, data, pos, tlv.length)) {
                        return false;
                    }
                    pos += tlv.length;
                }
                packet.setStart(end);
                streamBuffer.consume(packet.getReadPos());
            }
        }

        private boolean onTlv(int type, byte[] data, int offset, int length) {
            switch (type) {
            case TLV_LOGIN_ANSWER:
                if (length < 1 || data[offset] != 1) {
                    Log.w(TAG, "login refused by " + source.getDevName());
                    return false;
                }
                loggedIn = true;
                if (file != null) {
                    send(LoginPacketBuilder.buildVodOpenPacket(file, fileState, sequence++));
                } else {
                    requestChannel();
                }
                post(true);
                break;
            case TLV_VOD_ANSWER:
                answered = true;
                opened = length >= 6 && data[offset] == 1;
                if (!opened) {
                    return false;
                }
                duration = u32(data, offset + 2);
                break;
            case TLV_FRAME_INFO:
                if (opened && length >= 10) {
                    playingTimestamp = u32(data, offset + 6);
                }
                break;
            case TLV_KEY_FRAME:
            case TLV_FRAME:
                frames.addFrame(type == TLV_KEY_FRAME ? FrameType.FrameI : FrameType.FrameP,
                        Arrays.copyOfRange(data, offset, offset + length));
                EyeFrameData frame;
                while ((frame = frames.pollFrame()) != null) {
                    show(frame);
                }
                break;
            default:
                break;
            }
            return true;
        }

        /** no decoding: a key frame brings up the placeholder picture; a recording gets every frame */
        private void show(EyeFrameData frame) {
            if (closed) {
                return;
            }
            synchronized (recordLock) {
                if (frame.getFrameType() == FrameType.FrameI) {
                    lastKeyFrame = frame.getData();
                }
                if (recordStream != null) {
                    try {
                        recordStream.write(frame.getData());
                    } catch (IOException e) {
                        Log.e(TAG, "record write", e);
                        closeRecord();
                    }
                }
            }
            if (bitmap == null && frame.getFrameType() == FrameType.FrameI) {
                Bitmap b = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.DKGRAY);
                bitmap = b;
                postInvalidate();
            }
        }

        /** live stream of the source's channel (numbered from 1): 0 main, 1 sub */
        void requestChannel() {
            send(LoginPacketBuilder.buildChannelPacket(0, source.getChannel() + 1, streamMain ? 0 : 1, sequence++));
        }

        void send(final byte[] packet) {
            try {
                sender.execute(new Runnable() {
                    public void run() {
                        EyeSocket s = socket;
                        if (s != null && !closed) {
                            s.write(packet, 0, packet.length, true);
                        }
                    }
                });
            } catch (java.util.concurrent.RejectedExecutionException e) {
                Log.w(TAG, "session closed");
            }
        }

        /** onAdd when the session is up, onRemove when it has failed; only for the current session */
        private void post(final boolean up) {
            mainHandler.post(new Runnable() {
                public void run() {
                    if (closed || listener == null) {
                        return;
                    }
                    if (up && session == Session.this) {
                        listener.onAdd(source);
                    } else if (!up && file != null && !opened) {
                        listener.onAddAt(source, 5);
                    } else if (!up) {
                        listener.onRemove(source);
                    }
                }
            });
        }

        long u32(byte[] data, int offset) {
            return new ByteOrderConverter().decodeInt(Arrays.copyOfRange(data, offset, offset + 4)) & 0xffffffffL;
        }

        void close() {
            closed = true;
            sender.shutdownNow();
            EyeSocket s = socket;
            if (s != null) {
                s.close(true);
            }
            interrupt();
        }
    }
}
