package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The store of device records. Records live in memory in insertion order and are found by key or by name;
 * save() writes the whole list to the app's private preferences, and the list is read from there once.
 * A record made by createDevice stays pending until saveDevice puts it into the list.
 * Signed in (after reset), the list is the account's and is kept apart from the local one.
 */
public class DeviceManager
{
    private static final String TAG = "DeviceManager";
    private static final String PREFS_NAME = "devices";
    private static final String LOCAL_KEY = "local";
    private static final String ACCOUNT_KEY = "account";
    private static DeviceManager instance;

    private final Context context;
    private final LinkedList<DeviceInfo> devices = new LinkedList<DeviceInfo>();
    private final HashMap<String, DeviceInfo> pending = new HashMap<String, DeviceInfo>();
    private final ArrayList<DeviceListener> listeners = new ArrayList<DeviceListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String storeKey = LOCAL_KEY;
    private boolean loaded = false;

    private DeviceManager(Context context)
    {
        this.context = context;
    }

    /** The store of the running application (StorageInitializer keeps its Context). */
    public static synchronized DeviceManager getInstance()
    {
        Context app = StorageInitializer.appContext;
        if (instance == null || (app != null && instance.context != app))
        {
            instance = new DeviceManager(app);
        }
        instance.load();
        return instance;
    }

    public static void setLastDevice(SharedPreferences prefs, String deviceName)
    {
        prefs.edit().putString("deviceName", deviceName).commit();
    }

    public synchronized boolean isLoaded()
    {
        return loaded;
    }

    public boolean isInitialized()
    {
        return isLoaded();
    }

    public boolean isOpen()
    {
        return isLoaded();
    }

    public boolean isReady()
    {
        return isLoaded();
    }

    /** Reads the stored list, the first time only. */
    public synchronized void load()
    {
        if (loaded)
        {
            return;
        }
        loaded = true;
        devices.clear();
        pending.clear();
        if (context == null)
        {
            return;
        }
        String text = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(storeKey, "[]");
        try
        {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++)
            {
                devices.add(DeviceInfo.fromJson(array.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "bad device store", e);
        }
    }

    public void loadDevices()
    {
        load();
    }

    public void init()
    {
        load();
    }

    public synchronized LinkedList<DeviceInfo> getDevices()
    {
        return devices;
    }

    public LinkedList<DeviceInfo> getDeviceList()
    {
        return getDevices();
    }

    private DeviceInfo find(Iterable<DeviceInfo> records, String key)
    {
        for (DeviceInfo d : records)
        {
            if (key.equals(d.getIndex()))
            {
                return d;
            }
        }
        for (DeviceInfo d : records)
        {
            if (key.equals(d.getName()))
            {
                return d;
            }
        }
        return null;
    }

    /** The listed record whose key or name is the given one, or null. */
    public synchronized DeviceInfo getDevice(String key)
    {
        return key == null ? null : find(devices, key);
    }

    public DeviceInfo findDevice(String key)
    {
        return getDevice(key);
    }

    public DeviceInfo findRecord(String key)
    {
        return getDevice(key);
    }

    /** The record under this key: the listed or pending one, else a new pending record. */
    public synchronized DeviceInfo createDevice(String key)
    {
        if (key == null)
        {
            return new DeviceInfo("");
        }
        DeviceInfo d = getDevice(key);
        if (d == null)
        {
            d = pending.get(key);
        }
        if (d == null)
        {
            d = new DeviceInfo(key);
            pending.put(key, d);
        }
        return d;
    }

    public DeviceInfo createRecord(String key)
    {
        return createDevice(key);
    }

    public DeviceInfo addDevice(String key)
    {
        return createDevice(key);
    }

    /** Puts the pending record made under this key at the end of the list. */
    public synchronized void saveDevice(String key)
    {
        DeviceInfo d = key == null ? null : pending.remove(key);
        if (d != null && !devices.contains(d))
        {
            devices.add(d);
        }
    }

    public void addRecord(String key)
    {
        saveDevice(key);
    }

    public void addToList(String key)
    {
        saveDevice(key);
    }

    public synchronized void removeDevice(String key)
    {
        if (key == null)
        {
            return;
        }
        pending.remove(key);
        DeviceInfo d = find(devices, key);
        if (d != null)
        {
            devices.remove(d);
        }
    }

    public void removeRecord(String key)
    {
        removeDevice(key);
    }

    public synchronized int count()
    {
        return devices.size();
    }

    public int getCount()
    {
        return count();
    }

    /** Is server:port already used by a record other than currentName? */
    public synchronized boolean existsDevice(String currentName, String newName, String server, int port)
    {
        if (server == null || server.length() == 0)
        {
            return false;
        }
        for (DeviceInfo d : devices)
        {
            if (server.equals(d.getServer()) && port == d.getPort() && !d.getName().equals(currentName))
            {
                return true;
            }
        }
        return false;
    }

    /** Writes the whole list, then tells the listeners on the main thread. */
    public void save()
    {
        synchronized (this)
        {
            JSONArray array = new JSONArray();
            try
            {
                for (DeviceInfo d : devices)
                {
                    array.put(d.toJson());
                }
            }
            catch (JSONException e)
            {
                Log.e(TAG, "save", e);
                return;
            }
            if (context != null)
            {
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(storeKey, array.toString()).commit();
            }
        }
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (DeviceListener l : copyListeners())
                {
                    l.onDevicesRefreshed();
                }
            }
        });
    }

    private synchronized ArrayList<DeviceListener> copyListeners()
    {
        return new ArrayList<DeviceListener>(listeners);
    }

    /** Signed in: the list is rebuilt from the account's devices. */
    public synchronized void reset(int state)
    {
        devices.clear();
        pending.clear();
        storeKey = ACCOUNT_KEY;
        loaded = true;
    }

    /** Signed out: back to the local records. */
    public synchronized void setState(int state)
    {
        storeKey = LOCAL_KEY;
        loaded = false;
        load();
    }

    public synchronized void addListener(DeviceListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public synchronized void release()
    {
        listeners.clear();
    }

    public void release(Context ctx)
    {
        release();
    }
}
