package unnamed;

/** A window over received bytes: start moves past each whole packet that is parsed. */
public class PacketBuffer {
    private byte[] data;
    private int start;
    private int end;

    public PacketBuffer() {
    }

    public void setData(byte[] data, int size, int remoteId) {
        this.data = data;
        this.start = 0;
        this.end = size;
    }

    public byte[] getData() {
        return data;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public int getReadPos() {
        return start;
    }
}
