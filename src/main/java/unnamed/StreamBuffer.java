package unnamed;

/** A byte FIFO filled by the socket thread and read by the parse thread; unread data always starts at index 0. */
public class StreamBuffer {
    private byte[] data;
    private int size = 0;
    private boolean full = false;
    private boolean changed = false;

    public StreamBuffer(int capacity) {
        data = new byte[capacity];
    }

    public synchronized void pushData(byte[] buf, int offset, int length) {
        if (data == null || length <= 0) {
            return;
        }
        if (size + length > data.length) {
            full = true;
            return;
        }
        System.arraycopy(buf, offset, data, size, length);
        size += length;
        changed = true;
        notifyAll();
    }

    public synchronized boolean isFull() {
        return full || (data != null && size >= data.length);
    }

    public synchronized void reset() {
        size = 0;
        full = false;
    }

    public int getRemoteId() {
        return 0;
    }

    /** Waits briefly when nothing arrived or was consumed since the last call, so readers do not spin. */
    public synchronized int getDataSize() {
        if (!changed) {
            try {
                wait(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        changed = false;
        return size;
    }

    public synchronized byte[] getData() {
        return data;
    }

    public synchronized void consume(int length) {
        if (data == null || length <= 0) {
            return;
        }
        if (length > size) {
            length = size;
        }
        System.arraycopy(data, length, data, 0, size - length);
        size -= length;
        changed = true;
    }

    public synchronized void release() {
        data = null;
        size = 0;
        notifyAll();
    }
}
