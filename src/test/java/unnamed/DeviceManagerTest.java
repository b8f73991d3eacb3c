/*
 * Robolectric tests of DeviceManager, the store of device records. createDevice and addDevice give
 * a pending record that the lookups only see after saveDevice lists it, and save writes the listed
 * records out. Giving StorageInitializer.appContext a new context makes getInstance return a fresh
 * manager that reads the saved records back. reset and setState switch between an account list and
 * the local records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    /** Saved records come back in a fresh store of a restarted app. */
    @Test
    public void recordsSurviveARestart() {
        DeviceManager dm = DeviceManager.getInstance();
        DeviceInfo d = dm.createDevice("cam");
        d.setUid("GL0000000001");
        d.setUserName("admin");
        // The setter takes a byte; the value is read back as 16.
        d.setChannelCount((byte) 16);
        d.setAlarmState(1);
        d.setDeviceInfo("pritevo|D1|cam");
        dm.saveDevice("cam");
        // The port is set as a string and read back as the int 9000.
        dm.createDevice("dvr").setPort("9000");
        dm.saveDevice("dvr");
        dm.save();

        // A new context wrapper makes getInstance build another manager, which assertNotSame
        // checks, standing in for a restarted app.
        StorageInitializer.appContext = new ContextWrapper(RuntimeEnvironment.getApplication());
        DeviceManager fresh = DeviceManager.getInstance();
        assertNotSame(dm, fresh);
        assertEquals(2, fresh.count());
        // "cam" was saved first and must come back first.
        DeviceInfo back = fresh.getDevices().getFirst();
        assertEquals("cam", back.getName());
        assertEquals("GL0000000001", back.getUid());
        assertEquals("admin", back.getUserName());
        assertEquals(16, back.getChannelCount());
        assertEquals(1, back.getAlarmState());
        assertEquals("pritevo|D1|cam", back.getDeviceInfo());
        assertEquals(9000, fresh.getDevice("dvr").getPort());
    }

    /** createDevice gives the listed record or a pending one that only saveDevice lists. */
    @Test
    public void getOrCreateAndLookups() {
        DeviceManager dm = DeviceManager.getInstance();
        DeviceInfo pending = dm.createDevice("cam");
        // A pending record is invisible to getDevice, yet createRecord must return the same
        // object.
        assertNull(dm.getDevice("cam"));
        assertSame(pending, dm.createRecord("cam"));
        // saveDevice(null) lists nothing, so the count stays 0.
        dm.saveDevice(null);
        assertEquals(0, dm.count());
        // Once addRecord lists "cam", findRecord and createDevice both return the same pending
        // object.
        dm.addRecord("cam");
        assertSame(pending, dm.findRecord("cam"));
        assertSame(pending, dm.createDevice("cam"));
        // Adding a name that is already listed must not duplicate it: getCount stays 1.
        dm.addToList("cam");
        assertEquals(1, dm.getCount());

        // an account record: found by its key and by the name it is given
        DeviceInfo shared = dm.addDevice("1<C>GL0000000002");
        shared.setName("garden");
        dm.saveDevice("1<C>GL0000000002");
        assertSame(shared, dm.findDevice("garden"));
        assertSame(shared, dm.findDevice("1<C>GL0000000002"));
        assertEquals("1<C>GL0000000002", shared.getIndex());
        // Removing by the given name must also drop the lookup by key.
        dm.removeRecord("garden");
        assertNull(dm.findDevice("1<C>GL0000000002"));
    }

    /** Signing in replaces the list with the account's; signing out brings the local records back. */
    @Test
    public void accountListIsKeptApart() {
        DeviceManager dm = DeviceManager.getInstance();
        dm.createDevice("local");
        dm.saveDevice("local");
        dm.save();
        // After local records are saved, reset(0) must leave an empty list for the account.
        dm.reset(0);
        assertEquals(0, dm.count());
        dm.addDevice("GL0000000003");
        dm.saveDevice("GL0000000003");
        dm.save();
        // setState(0) must bring back the one local record saved before the reset.
        dm.setState(0);
        assertEquals(1, dm.count());
        assertEquals("local", dm.getDevices().getFirst().getName());
    }
}
