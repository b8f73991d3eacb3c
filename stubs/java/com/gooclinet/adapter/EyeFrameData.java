// Stands in for the vendor SDK's frame type (GooLink SDK): one received media frame.
package com.gooclinet.adapter;

public class EyeFrameData {
    public enum FrameType { FrameI, FrameP }

    private final FrameType type;
    private final byte[] data;
    private final long timestamp;

    public EyeFrameData(FrameType type, byte[] data) {
        this(type, data, 0);
    }

    public EyeFrameData(FrameType type, byte[] data, long timestamp) {
        this.type = type;
        this.data = data;
        this.timestamp = timestamp;
    }

    public FrameType getFrameType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
