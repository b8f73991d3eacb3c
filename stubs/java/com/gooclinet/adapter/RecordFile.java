// Stands in for the vendor SDK's remote recording record (GooLink SDK): one recording found on a device.
package com.gooclinet.adapter;

import java.io.Serializable;

public class RecordFile implements Serializable {
    private static final long serialVersionUID = 1L;
    public String fileName;
    public int deviceId;
    public int length;
    public int frames;
    public OWSP_DateTime startTime;
    public OWSP_DateTime endTime;
    public byte channel;

    public RecordFile() {
    }
}
