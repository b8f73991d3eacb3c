// Stand-in for the push SDK's alarm type (com.gooclinet.adapter.AlarmMessage): one alarm, its text, the device
// record it comes from and the channel (a String, as the main screen reads it).
package com.gooclinet.adapter;

import java.io.Serializable;

public class AlarmMessage implements Serializable {

    private final String info;
    private final String recordName;
    private final String channelId;

    public AlarmMessage(String info, String recordName, String channelId) {
        this.info = info;
        this.recordName = recordName;
        this.channelId = channelId;
    }

    public String alarminfo() {
        return info;
    }

    public String recordName() {
        return recordName;
    }

    public String channelId() {
        return channelId;
    }
}
