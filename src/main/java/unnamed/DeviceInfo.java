/*
 * Holds one device's connection and display fields, and many alias accessors read or write those
 * same fields. It converts a record to and from a JSONObject so DeviceManager can store the whole
 * list. The setters for uid, server and the descriptor turn null into "". fromJson fills the
 * fields directly instead of going through the setters, and a missing key falls back to "" or 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One device record: a camera/DVR reached by its P2P UID or by server and port.
 * The index is the key the record was created under (the record name, or the account key LoginActivity gives);
 * the name is what the user sees and may change.
 */
public class DeviceInfo
{
    private String index = "";
    private String name = "";
    private String uid = "";
    private String userName = "";
    private String password = "";
    private String server = "";
    private int port = 0;
    private byte channelCount = 0;
    private String deviceInfo = "";
    private int alarmState = 0;
    private byte type = 0;
    private int streamType = 0;
    private int viewMode = 0;
    /**
     * Starts at -1 and has no setter. toJson does not write it, so a reloaded record also reports
     * -1.
     */
    private int status = -1;

    public DeviceInfo()
    {
    }

    /**
     * The key becomes both index and name. Only name can change later, so a lookup by index still
     * finds the record after setName.
     */
    public DeviceInfo(String key)
    {
        index = key;
        name = key;
    }

    public String getIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the display name, not the uid or the index, so the result changes after setName.
     */
    public String getDeviceId()
    {
        return name;
    }

    public String getDevId()
    {
        return getDeviceId();
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        // Storing "" instead of null lets getAddress call uid.length() directly.
        this.uid = uid == null ? "" : uid;
    }

    public String getDeviceNo()
    {
        return getUid();
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getServer()
    {
        return server;
    }

    public void setServer(String server)
    {
        this.server = server == null ? "" : server;
    }

    public String getHost()
    {
        return getServer();
    }

    public void setHost(String host)
    {
        setServer(host);
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    /**
     * The text is trimmed before parsing, so " 8000 " gives 8000. Any failure gives 0, including
     * "abc" and a null argument, whose exception the catch also takes.
     */
    public void setPort(String port)
    {
        try
        {
            setPort(Integer.parseInt(port.trim()));
        }
        catch (Exception e)
        {
            setPort(0);
        }
    }

    public byte getChannelCount()
    {
        return channelCount;
    }

    public byte getChnCount()
    {
        return getChannelCount();
    }

    /**
     * The stored byte is signed. Because setChannel keeps only the low 8 bits, 32 stays 32 but 200
     * reads back as -56.
     */
    public int getChannelTotal()
    {
        return channelCount;
    }

    public void setChannelCount(byte count)
    {
        channelCount = count;
    }

    public void setChannel(int count)
    {
        setChannelCount((byte) count);
    }

    /** "company|deviceId|name", or "" while the device has not been asked. */
    public String getDeviceInfo()
    {
        return deviceInfo;
    }

    public void setDeviceInfo(String info)
    {
        deviceInfo = info == null ? "" : info;
    }

    public String getDescriptor()
    {
        return getDeviceInfo();
    }

    public void setDescriptor(String descriptor)
    {
        setDeviceInfo(descriptor);
    }

    public void setInfo(String info)
    {
        setDeviceInfo(info);
    }

    public String getNodes()
    {
        return getDeviceInfo();
    }

    public String getDescription()
    {
        return getDeviceInfo();
    }

    public int getAlarmState()
    {
        return alarmState;
    }

    public void setAlarmState(int state)
    {
        alarmState = state;
    }

    public int getAlarmFlag()
    {
        return getAlarmState();
    }

    /**
     * Returns the type byte widened to int.
     */
    public int getFlags()
    {
        return type;
    }

    public void setType(byte type)
    {
        this.type = type;
    }

    /** The alarm push flag that the account's device list gives ("1" on). */
    public void setExtra(String extra)
    {
        // Only the exact string "1" turns alarms on. "true", " 1" and null all give 0.
        setAlarmState("1".equals(extra) ? 1 : 0);
    }

    public void setStreamType(int streamType)
    {
        this.streamType = streamType;
    }

    public void setViewMode(int viewMode)
    {
        this.viewMode = viewMode;
    }

    public int getStatus()
    {
        return status;
    }

    /** Where a connection goes: the UID for a P2P device, else the server. */
    public String getAddress()
    {
        // An empty uid, which is the default and what a null uid is stored as, makes the record
        // reached through its server.
        return uid.length() > 0 ? uid : server;
    }

    public DeviceInfo getConnectInfo()
    {
        return this;
    }

    /**
     * The key names here are the ones fromJson reads back. DeviceManager.save calls this for each
     * listed record.
     */
    JSONObject toJson() throws JSONException
    {
        JSONObject o = new JSONObject();
        o.put("index", index);
        o.put("name", name);
        o.put("uid", uid);
        o.put("user", userName);
        o.put("password", password);
        o.put("server", server);
        o.put("port", port);
        o.put("channels", channelCount);
        o.put("info", deviceInfo);
        o.put("alarm", alarmState);
        o.put("type", type);
        o.put("stream", streamType);
        o.put("view", viewMode);
        return o;
    }

    static DeviceInfo fromJson(JSONObject o)
    {
        // A missing "index" gives "", and a missing "name" falls back to the index. The "channels"
        // and "type" values are cut back to bytes.
        DeviceInfo d = new DeviceInfo(o.optString("index"));
        d.name = o.optString("name", d.index);
        d.uid = o.optString("uid");
        d.userName = o.optString("user");
        d.password = o.optString("password");
        d.server = o.optString("server");
        d.port = o.optInt("port");
        d.channelCount = (byte) o.optInt("channels");
        d.deviceInfo = o.optString("info");
        d.alarmState = o.optInt("alarm");
        d.type = (byte) o.optInt("type");
        d.streamType = o.optInt("stream");
        d.viewMode = o.optInt("view");
        return d;
    }
}
