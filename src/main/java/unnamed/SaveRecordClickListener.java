/*
 * Validates the device form and saves it as a new or renamed record. Checks run in a fixed order
 * and the first failure shows its toast and returns: name characters and emptiness, server and
 * port for connect mode 2, UID for mode 1, then duplicate and contained records. If no channel
 * total is known yet, a connection is started instead of saving. Signed-out users have the
 * DeviceManager updated and saved locally before the activity finishes; signed-in users hand the
 * save to a background thread.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.def.ListActivity;

public class SaveRecordClickListener implements android.view.View.OnClickListener
{
	final GooLinkAdd activity;
    public SaveRecordClickListener(GooLinkAdd gooLinkAdd)
    {
        activity = gooLinkAdd;
    }

    @Override
    public void onClick(View view)
    {
        String name = GooLinkAdd.getRecordNameEdit(activity).getText().toString();
        String uid = GooLinkAdd.getUidEdit(activity).getText().toString();
        for(int i = 0; i < name.length(); i++)
        {
            // Rejects any name containing a double quote, space, backslash, slash, colon,
            // asterisk, question mark, angle bracket, bar or dot.
            if("\" \\ / : * ? < > | .".indexOf(name.charAt(i)) >= 0)
            {
                Toast.makeText(activity, com.pritevo.topsview.R.string.jiluerror, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // An empty name passes the loop above, so it is caught here; this also keeps the first and
        // last character lookups below in range.
        if(name.length() == 0)
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.IDS_Error_RecordNameNull, Toast.LENGTH_SHORT).show();
            return;
        }
        if((new StringBuilder(String.valueOf(name.toCharArray()[0]))).toString().equals(".") || (new StringBuilder(String.valueOf(name.toCharArray()[name.toCharArray().length - 1]))).toString().equals("."))
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.jiluerror, Toast.LENGTH_SHORT).show();
            return;
        }
        if(GooLinkAdd.getServerEdit(activity).getText().toString().length() == 0 && GooLinkAdd.getConnectMode(activity) == 2)
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.servernull, Toast.LENGTH_SHORT).show();
            return;
        }
        if(GooLinkAdd.getPortEdit(activity).getText().toString().length() == 0 && GooLinkAdd.getConnectMode(activity) == 2)
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.portnull, Toast.LENGTH_SHORT).show();
            return;
        }
        // Mode 2 ports must be 1 to 9 digits, so parseInt cannot overflow, and must lie in
        // 1..65535; for example 0 and 70000 are rejected.
        if(GooLinkAdd.getPortEdit(activity).getText().toString().length() > 0 && GooLinkAdd.getConnectMode(activity) == 2 && (!GooLinkAdd.getPortEdit(activity).getText().toString().matches("[0-9]{1,9}") || Integer.parseInt(GooLinkAdd.getPortEdit(activity).getText().toString()) > 65535 || Integer.parseInt(GooLinkAdd.getPortEdit(activity).getText().toString()) <= 0))
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.portError, Toast.LENGTH_SHORT).show();
            return;
        }
        if((uid == null || uid.length() <= 0) && GooLinkAdd.getConnectMode(activity) == 1)
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.uid_null, Toast.LENGTH_LONG).show();
            return;
        }
        if(GooLinkAdd.hasDuplicateRecord(activity))
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.jilucfu, Toast.LENGTH_SHORT).show();
            return;
        }
        if(GooLinkAdd.hasContainedRecord(activity) && GooLinkAdd.getConnectMode(activity) == 2)
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.jilucontain, Toast.LENGTH_SHORT).show();
            return;
        }
        // With a channel total of 0, a mode 1 connect is started and the save ends here, unless
        // connect mode is 1 and the name is already taken; a new device checks the typed name, an
        // existing one its current name.
        if(GooLinkAdd.getChanTotal(activity) == 0 && !(GooLinkAdd.getConnectMode(activity) == 1 && GooLinkAdd.isRecordNameTaken(activity, activity.isNewDevice ? name : activity.currentDeviceName))) { GooLinkAdd.startConnect(activity, 1); return; }
		if(!activity.isNewDevice)
        {
            // Unchanged name: in mode 1 a taken name is refused, and signed-out users save the
            // record under the same name.
            if(name.equals(activity.currentDeviceName))
            {
                if(GooLinkAdd.isRecordNameTaken(activity, name) && GooLinkAdd.getConnectMode(activity) == 1)
                {
                    Toast.makeText(activity, com.pritevo.topsview.R.string.devicesame, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!AppConfig.signedIn)
                {
                    GooLinkAdd.saveRecord(activity, name);
                }
            } else
            {
                // A rename checks whether the old name is taken in mode 1 and that no
                // DeviceManager record already uses the new name.
                if(GooLinkAdd.isRecordNameTaken(activity, activity.currentDeviceName) && GooLinkAdd.getConnectMode(activity) == 1)
                {
                    Toast.makeText(activity, com.pritevo.topsview.R.string.devicesame, Toast.LENGTH_SHORT).show();
                    return;
                }
                DeviceManager manager = DeviceManager.getInstance();
                assert manager.isLoaded();
                if(manager.findRecord(name) != null)
                {
                    Toast.makeText(activity, com.pritevo.topsview.R.string.jilucfu, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!AppConfig.signedIn)
                {
                    // The old record is removed and a new one created and filled from the form, so
                    // the entry now lives under the new name.
                    manager.removeRecord(activity.currentDeviceName);
                    DeviceInfo record = manager.createRecord(name);
                    GooLinkAdd.fillRecord(activity, record);
                    manager.addRecord(name);
                    manager.save();
                }
            }
            if(!AppConfig.signedIn)
            {
                // Walks exactly four AppConfig.deviceIds slots and replaces each holding the old
                // name, so the array needs at least four entries.
                for(int i = 0; i < 4; i++)
                {
                    if(AppConfig.deviceIds[i] != null && AppConfig.deviceIds[i].equals(activity.currentDeviceName))
                        AppConfig.deviceIds[i] = name;
                }

                if(!name.equals(activity.currentDeviceName))
                    DeviceNameStore.rename(activity.currentDeviceName, name);
                Toast.makeText(activity, com.pritevo.topsview.R.string.IDS_SAVE_RECORD, Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            // Signed-in edits go to DeviceSelectThread with the new name; nothing is saved locally
            // on this path.
            new DeviceSelectThread(this, "Edit dev ...", name).start();
            return;
        }
        if(GooLinkAdd.isRecordNameTaken(activity, name) && GooLinkAdd.getConnectMode(activity) == 1)
        {
            Toast.makeText(activity, com.pritevo.topsview.R.string.devicesame, Toast.LENGTH_SHORT).show();
            return;
        }
        DeviceManager manager = DeviceManager.getInstance();
        assert manager.isLoaded();
        if(manager.findRecord(name) != null)
        {
            System.out.println("859++++++++++");
            Toast.makeText(activity, com.pritevo.topsview.R.string.jilucfu, Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("", "set record list");
        // Port stays 100 when the field is empty or fails to parse, e.g. "abc" in mode 1, where
        // the port format is never checked.
        int port = 100;
        try
        {
            if(GooLinkAdd.getPortEdit(activity).getText().toString().length() == 0)
            {
                port = 100;
            } else
            {
                port = Integer.parseInt(GooLinkAdd.getPortEdit(activity).getText().toString());
            }
        }
        catch(Exception exception) { }
        DeviceInfo record = manager.createRecord(name);
        GooLinkAdd.fillRecord(activity, record);
        if(!AppConfig.signedIn)
        {
            // The parsed port is applied only on this signed-out path.
            record.setPort(port);
            manager.addRecord(name);
            manager.save();
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("deviceName", name);
            editor.commit();
            // Passes manager.getCount() - 1, the highest index, as the status position.
            GooLinkAdd.handleStatus(activity, manager.getCount() - 1);
            Toast.makeText(activity, com.pritevo.topsview.R.string.IDS_SAVE_RECORD, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, ListActivity.class);
            // Result code 1 with an intent for ListActivity is returned to the caller before
            // finishing.
            activity.setResult(1, intent);
            activity.finish();
        } else
        {
            new DeviceNameSaveThread(this, "Add Record...", name).start();
        }
    }
}
