/*
 * UI-thread handler for the add/edit device screen, switching on message.what. Code 0 opens the
 * options menu, and 1 and 2 report auto-setup success or failure. Code 3 saves or adds the record
 * after a channel query, code 4 handles a timeout or failed query, and any other code validates
 * the server and port fields. sendPending makes code 3 act once, after which code 4 only dismisses
 * the dialog. If code 4 gives up first, it clears the connecting flag, so a later code 3 just
 * closes the socket. When signed in, EditDeviceThread or AddRecordThread contacts the server
 * before anything is saved locally.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.def.ListActivity;
import com.pritevo.topsview.R;

import java.util.Locale;

public class MainMessageHandler extends Handler {
    final GooLinkAdd activity;

    public MainMessageHandler(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            Log.e("", "openOptionsMenu");
            this.activity.openOptionsMenu();
        } else if (message.what == 1) {
            // The progress dialog may never have been created, so it is checked for null before
            // dismiss.
            if (GooLinkAdd.getProgressDialog(this.activity) != null) {
                GooLinkAdd.getProgressDialog(this.activity).dismiss();
            }
            this.activity.saveEditedDevice();
            Toast.makeText(this.activity, R.string.autoSucc, Toast.LENGTH_SHORT).show();
        } else if (message.what == 2) {
            if (GooLinkAdd.getProgressDialog(this.activity) != null) {
                GooLinkAdd.getProgressDialog(this.activity).dismiss();
            }
            this.activity.running = false;
            Toast.makeText(this.activity, R.string.autoFail, Toast.LENGTH_SHORT).show();
        } else if (message.what == 3) {
            // sendPending is set before any other step, so a repeated code 3 does nothing.
            if (!this.activity.sendPending) {
                this.activity.sendPending = true;
                this.activity.closeSocket();
                // Acts only while the attempt is still live. Once code 4 has cleared connecting,
                // the result is dropped.
                if (GooLinkAdd.isConnecting(this.activity)) {
                    if (GooLinkAdd.getProgressDialog(this.activity) != null) {
                        GooLinkAdd.getProgressDialog(this.activity).dismiss();
                    }
                    GooLinkAdd.setConnecting(this.activity, false);
                    StringBuilder sb;
                    // Arabic puts the count before the label: for 8 channels it shows "8:" plus
                    // the label, not the label plus ":8".
                    if (Locale.getDefault().getLanguage().equals("ar")) {
                        sb = new StringBuilder(String.valueOf(GooLinkAdd.getChanTotal(this.activity)));
                        Toast.makeText(this.activity, sb + ":" + this.activity.getResources().getText(R.string.zidongchenggong), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.activity, new StringBuilder(String.valueOf(this.activity.getResources().getText(R.string.zidongchenggong).toString()))
                                .append(":")
                                .append(GooLinkAdd.getChanTotal(this.activity)).toString(), Toast.LENGTH_SHORT).show();
                    }
                    // The channel check takes the total the query reported; the validation branch
                    // resets it to 0.
                    GooLinkAdd.setChannelCheck(this.activity, GooLinkAdd.getChanTotal(this.activity));
                    String name = GooLinkAdd.getRecordNameEdit(this.activity).getText().toString();
                    // Editing an existing device. An unchanged name is saved in place; a new name
                    // is checked for duplicates first.
                    if (!this.activity.isNewDevice) {
                        DeviceManager manager;
                        if (name.equals(this.activity.deviceName)) {
                            if (!AppConfig.signedIn) {
                                // When signed in, the local save is left to EditDeviceThread after
                                // the server accepts.
                                GooLinkAdd.saveRecord(this.activity, name);
                            }
                        } else {
                            manager = DeviceManager.getInstance();
                            // Works like a Java assert: with assertions enabled and the manager
                            // not loaded, this throws AssertionError.
                            if (GooLinkAdd.assertionsDisabled || manager.isLoaded()) {
                                // A duplicate name shows jilucfu and returns; the socket was
                                // already closed when this branch began.
                                if (manager.findRecord(name) != null) {
                                    System.out.println("247++++++++++");
                                    Toast.makeText(this.activity, R.string.jilucfu, Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (!AppConfig.signedIn) {
                                    // Drops the old record before creating the one under the new
                                    // name, then registers the name and saves the list.
                                    manager.removeRecord(this.activity.deviceName);
                                    DeviceInfo record = manager.createRecord(name);
                                    GooLinkAdd.fillRecord(this.activity, record);
                                    manager.addToList(name);
                                    manager.save();
                                }
                            } else {
                                throw new AssertionError();
                            }
                        }
                        if (AppConfig.signedIn) {
                            new EditDeviceThread(this, " edit dev", name).start();
                        }
                        // Returning skips the closeSocket below; the socket was closed at the
                        // start of this branch.
                        return;
                    } else {
                        // New device. A duplicate name only shows jilucfu, and nothing is saved.
                        DeviceManager manager = DeviceManager.getInstance();
                        if (GooLinkAdd.assertionsDisabled || manager.isLoaded()) {
                            if (manager.findRecord(name) != null) {
                                System.out.println("302++++++++++");
                                Toast.makeText(this.activity, R.string.jilucfu, Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("", "set record list");
                                // The record is created before the signed-in check, so
                                // AddRecordThread removes it again if the server refuses.
                                DeviceInfo record = manager.createRecord(name);
                                GooLinkAdd.fillRecord(this.activity, record);
                                if (!AppConfig.signedIn) {
                                    manager.addToList(name);
                                    manager.save();
                                    SharedPreferences.Editor edit = this.activity.prefs.edit();
                                    edit.putString("deviceName", name);
                                    edit.commit();
                                    // count() - 1 is the last index after addToList. With 3
                                    // devices it passes 2.
                                    GooLinkAdd.handleStatus(this.activity, manager.count() - 1);
                                    Toast.makeText(this.activity, R.string.IDS_SAVE_RECORD, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(this.activity, ListActivity.class);
                                    // Returns result code 1 to the calling screen before closing.
                                    this.activity.setResult(1, intent);
                                    this.activity.finish();
                                } else {
                                    new AddRecordThread(this, "Add Record...", name, manager).start();
                                }
                            }
                        } else {
                            throw new AssertionError();
                        }
                    }
                }
                // Reached when the attempt was no longer connecting, or after the new-device path.
                this.activity.closeSocket();
            }
        } else if (message.what == 4) {
            // Code 3 already ran, or there is no socket, so the only work is dropping the progress
            // dialog.
            if (this.activity.sendPending || this.activity.socket == null) {
                if (GooLinkAdd.getProgressDialog(this.activity) != null) {
                    GooLinkAdd.getProgressDialog(this.activity).dismiss();
                }
            } else if (this.activity.versionMismatch) {
                // A version mismatch restarts once with the same pending action. The flag is
                // cleared first, so the next code 4 reports failure unless the flag is set again.
                this.activity.versionMismatch = false;
                GooLinkAdd.startConnect(this.activity, this.activity.pendingAction);
            } else if (GooLinkAdd.isConnecting(this.activity)) {
                if (GooLinkAdd.getProgressDialog(this.activity) != null) {
                    GooLinkAdd.getProgressDialog(this.activity).dismiss();
                }
                GooLinkAdd.setConnecting(this.activity, false);
                // pendingAction 2 is an alarm toggle. The radio for the current alarm state is
                // rechecked; for example, state 1 checks the open radio and shows offalafail.
                if (this.activity.pendingAction == 2) {
                    if (GooLinkAdd.getAlarmState(this.activity) == 1) {
                        this.activity.alarmOpenRadio.setChecked(true);
                        Toast.makeText(this.activity, R.string.offalafail, Toast.LENGTH_SHORT).show();
                    } else if (GooLinkAdd.getAlarmState(this.activity) == 0) {
                        this.activity.alarmCloseRadio.setChecked(true);
                        Toast.makeText(this.activity, R.string.enalafail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.activity, R.string.zidongshibai, Toast.LENGTH_SHORT).show();
                }
                this.activity.closeSocket();
            }
        } else {
            // Any other code starts a run with the channel check at 0 and validates input, showing
            // one toast for the first problem found and nothing when the input is valid.
            this.activity.running = true;
            GooLinkAdd.setChannelCheck(this.activity, 0);
            if (GooLinkAdd.getServerEdit(this.activity).getText().toString().length() == 0) {
                Toast.makeText(this.activity, R.string.servernull, Toast.LENGTH_SHORT).show();
            } else if (GooLinkAdd.getPortEdit(this.activity).getText().toString().length() == 0) {
                Toast.makeText(this.activity, R.string.portnull, Toast.LENGTH_SHORT).show();
            } else if (GooLinkAdd.getPortEdit(this.activity).getText().toString().length() > 0 && (!GooLinkAdd.getPortEdit(this.activity).getText().toString().matches("[0-9]{1,9}") || Integer.parseInt(GooLinkAdd.getPortEdit(this.activity).getText().toString()) > 65535)) {
                Toast.makeText(this.activity, R.string.portError, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
