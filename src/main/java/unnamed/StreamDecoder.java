package unnamed;

import com.goolink.comm.EyeSocket;

/** Passes the bytes read from the device socket into the stream buffer. */
public class StreamDecoder {
    private StreamBuffer buffer;

    public StreamDecoder(Object video, Object audio, StreamBuffer buffer, EyeSocket socket) {
        this.buffer = buffer;
    }

    public byte[] allocBuffer(int size) {
        return new byte[size];
    }

    public void pushData(byte[] data, int offset, int length) {
        StreamBuffer b = buffer;
        if (b != null) {
            b.pushData(data, offset, length);
        }
    }

    public void release(boolean flag) {
        buffer = null;
    }
}
