/*
 * Shows the stored devices as a list and routes taps on them to other screens, based on the
 * integer "comefrom" extra the activity was started with. Each onResume calls loadDeviceList,
 * which rebuilds parallel arrays and row maps from the DeviceManager singleton; adapter callbacks
 * then use the row position as an index into deviceNames. Deleting posts encrypted JSON through
 * PushRequest and then blocks, polling the public deleteFinished and deleteSucceeded flags. The
 * PushRequest callback and ListMessageHandler both receive this activity. Static helpers let the
 * listener classes reach private members.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pritevo.topsview.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.ListMessageHandler;
import unnamed.DeleteDeviceResponseCallback;
import unnamed.ListRefreshClickListener;
import unnamed.ListFinishClickListener;
import unnamed.ListRefreshDialogListener;
import unnamed.ListFinishDialogListener;
import unnamed.ListAddDialogClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.DeleteListedDeviceClickListener;
import unnamed.NoOpDialogClickListener;
import unnamed.PushRequest;
import unnamed.DeviceSearcher;
import unnamed.DeviceListAdapter;
import unnamed.AdapterActionListener;
import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.PrefKeys;

public class ListActivity extends Activity implements
        AdapterView.OnItemClickListener, AdapterActionListener {

    private static final String TAG = ListActivity.class.getSimpleName();

    public static String SHARE_FILE_NAME = "sharefile";
    /**
     * True when assertions are disabled for this class, so the DeviceManager check in
     * loadDeviceList only runs when assertions are enabled.
     */
    public static final boolean assertionsOff = !ListActivity.class.desiredAssertionStatus();
    /**
     * Indexed by list position, in step with channelCounts, deviceFlags, deviceItems and
     * channelItems; every adapter callback looks up a device by name through this array.
     */
    public String[] deviceNames;
    public DeviceSearcher deviceListRefresher;
    int[] channelCounts;
    DeviceListAdapter adapter;
    ListView listView;
    Button addButton;
    /**
     * One map per device row, with keys "g_channel" and "g_text", handed to DeviceListAdapter.
     */
    List deviceItems = new ArrayList();
    /**
     * One list of channel maps per device, kept at the same index as deviceItems even when it is
     * empty.
     */
    List channelItems = new ArrayList();
    String selectedName = null;
    Button backButton;
    /**
     * Read from the launching intent; decides whether the add button shows, which page onItemOpen
     * opens, and how onActivityResult returns.
     */
    int comeFrom = 0;
    int[] deviceFlags;
    private int selectedIndex = 0;
    private DeviceManager deviceManager = null;
    /**
     * The handler gets this activity, and requestDeleteDevice sends it message 10 before the
     * request runs.
     */
    public final Handler handler = new ListMessageHandler(this);
    /**
     * Chooses the dtype sent on delete: 0 sends an encrypted "1", any other value sends "2".
     */
    int deviceType = 0;
    /**
     * Reset by requestDeleteDevice and read after deleteFinished turns true; no shown code in this
     * class sets either flag to true.
     */
    public boolean deleteSucceeded = false;
    public boolean deleteFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        // Only the layout is set here; the list itself is built in onResume, so it is rebuilt each
        // time the activity comes back to the front.
        setContentView(R.layout.list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("ListActivity", "onDestroy");
    }

    /**
     * Rebuilds every list structure from DeviceManager; the lists are cleared first so repeated
     * onResume calls don't stack duplicate rows.
     */
    private void loadDeviceList() {
        comeFrom = getIntent().getIntExtra("comefrom", 0);
        addButton = (Button) findViewById(R.id.addButton);
        // With comefrom 5 the add button is hidden and never gets a listener.
        if (comeFrom == 5) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new ListRefreshClickListener(this));
        }
        backButton = (Button) findViewById(R.id.home_back);
        backButton.setOnClickListener(new ListFinishClickListener(this));

        comeFrom = getIntent().getIntExtra("comefrom", 0);
        deviceItems.clear();
        channelItems.clear();
        deviceManager = DeviceManager.getInstance();
        if (!assertionsOff && !deviceManager.isInitialized()) {
            throw new AssertionError();
        }
        deviceManager.loadDevices();
        // The arrays below are sized from this list, so position i means the same device in all of
        // them.
        LinkedList deviceList = deviceManager.getDeviceList();
        if (deviceList != null && !deviceList.isEmpty()) {
            deviceNames = new String[deviceList.size()];
            channelCounts = new int[deviceList.size()];
            deviceFlags = new int[deviceList.size()];
            for (int i = 0; i < deviceNames.length; i++) {
                deviceNames[i] = ((DeviceInfo) deviceList.get(i)).getName();
                channelCounts[i] = ((DeviceInfo) deviceList.get(i)).getChannelCount();
                String devicedesc = ((DeviceInfo) deviceList.get(i)).getDescription();
                deviceFlags[i] = ((DeviceInfo) deviceList.get(i)).getFlags();

                Map listItem = new HashMap();
                deviceItems.add(listItem);
                String deviceno = ((DeviceInfo) deviceList.get(i)).getDeviceNo();
                listItem.put("g_channel",
                        (new StringBuilder(String.valueOf(channelCounts[i])))
                                .toString());
                // The label is the name followed by the device number in brackets, for example
                // "Cam" with number "123" gives "Cam[123]"; without a number, the description goes
                // in the brackets.
                if (deviceno != null && deviceno.length() > 0) {
                    listItem.put("g_text", (new StringBuilder(String
                            .valueOf(deviceNames[i]))).append("[").append(
                            deviceno).append("]").toString());
                } else {
                    listItem.put(
                            "g_text",
                            (new StringBuilder(String.valueOf(deviceNames[i])))
                                    .append("[").append(devicedesc).append("]").toString());
                }

                List channelListItem = new ArrayList();
                // For a device with 3 channels this adds three maps whose "c_text1" is the tongdao
                // string followed by 1, 2 and 3; when comeFrom equals AppConfig.sendTimeout no
                // maps are made.
                if (comeFrom != AppConfig.sendTimeout) {
                    for (int j = 0; j < channelCounts[i]; j++) {
                        Map channelItem = new HashMap();
                        channelListItem.add(channelItem);
                        channelItem.put("c_text1", (new StringBuilder(String
                                .valueOf(this.getResources().getString(
                                        R.string.tongdao)))).append(j + 1)
                                .toString());

                    }
                }
                // Added even when empty, so channelItems keeps the same indices as deviceItems.
                channelItems.add(channelListItem);
            }

            adapter = new DeviceListAdapter(this, deviceItems);
            listView = (ListView) findViewById(R.id.lvDynamic);
            listView.setAdapter(adapter);
            listView.setDivider(null);
            return;
        }
        // With no devices the adapter still gets the empty list, and a dialog offers to add a
        // device or leave.
        adapter = new DeviceListAdapter(this, deviceItems);
        listView = (ListView) findViewById(R.id.lvDynamic);
        listView.setAdapter(adapter);
        AlertDialog alertdialog = (new android.app.AlertDialog.Builder(this))
                .setTitle(this.getResources().getText(R.string.shebeikong))
                .setPositiveButton(this.getResources().getText(R.string.tianjia),
                        new ListRefreshDialogListener(this))
                .setNegativeButton(this.getResources().getText(R.string.tuichu),
                        new ListFinishDialogListener(this)).show();
        // The dialog can't be dismissed by cancelling, so the user has to choose one of its two
        // buttons.
        alertdialog.setCancelable(false);
    }

    /**
     * Static bridge for the listener classes, which can't call the private openAddDialog.
     */
    public static void triggerAddDialog(ListActivity listActivity) {
        listActivity.openAddDialog();
    }


    public static boolean deleteDevice(ListActivity listActivity, String deviceName) {
        return listActivity.requestDeleteDevice(deviceName);
    }

    /**
     * Blocks the calling thread until deleteFinished is true, then returns deleteSucceeded;
     * getDevice's result is used without a null check.
     */
    private boolean requestDeleteDevice(String deviceName) {
        DeviceInfo deviceinfo = deviceManager.getDevice(deviceName);
        String nodes = deviceinfo.getNodes();
        String[] inf = null;
        String devnos = null;
        if (nodes != null && !nodes.equals("")) {
            // The nodes string is split on a literal "|", and its second field is kept only for
            // the debug log.
            inf = ListActivity.splitString(nodes, "|");
            if (inf.length > 1 && inf[1] != null)
                devnos = inf[1];
        }
        String postData = String
                .format(
                        "{\"ue\":\"%s\",\"devno\":\"%s\",\"dtype\":\"%s\"}",
                        new Object[]{
                                PushRequest.encrypt(PrefKeys.getUserName(this)),
                                PushRequest.encrypt(deviceinfo.getDeviceNo()),
                                deviceType == 0 ? PushRequest.encrypt("1")
                                        : PushRequest.encrypt("2")});
        Log.d(TAG, (new StringBuilder(" ue ")).append(PrefKeys.getUserName(this))
                .append(" devno ").append(devnos).append(" deviceType ")
                .append(deviceType).toString());
        // Cleared before the request starts, so a result from an earlier delete can't end this
        // wait.
        deleteSucceeded = false;
        deleteFinished = false;
        DeleteDeviceResponseCallback callback = new DeleteDeviceResponseCallback(this,
                deviceName);
        PushRequest pushRequest = new PushRequest(callback,
                AppConfig.userHost,
                "/devdel.php", postData);
        handler.sendEmptyMessage(10);
        // The loop below checks the flag once a second, so the result is seen up to one second
        // after the flag changes.
        pushRequest.execute();
        // 等待删除请求的回调结果
        for (; !deleteFinished; )
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }

        return deleteSucceeded;
    }

    /**
     * Splits on the delimiter as plain text, not as a regex, so "|" needs no escaping; "a|b|"
     * gives "a", "b" and "", keeping trailing empty fields, and a null argument returns null.
     */
    public static String[] splitString(String src, String deli) {
        String result[] = null;
        if (src == null || deli == null) {
            return result;
        }
        List list = new ArrayList();
        int index = 0;
        while ((index = src.indexOf(deli)) != -1) {
            list.add(src.substring(0, index));
            src = src.substring(index + deli.length());
        }
        list.add(src);
        return (String[]) list.toArray(new String[0]);
    }

    public static DeviceManager getDeviceManager(ListActivity listActivity) {
        return listActivity.deviceManager;
    }

    private void openAddDialog() {
        showAddDialog();
    }

    /**
     * The item choice goes to ListAddDialogClickListener, and the negative button only dismisses
     * the dialog.
     */
    private void showAddDialog() {
        (new android.app.AlertDialog.Builder(this)).setTitle(R.string.add_type)
                .setItems(R.array.add_type_arr, new ListAddDialogClickListener(this))
                .setNegativeButton(R.string.IDS_Btn_Quit,
                        new DismissDialogClickListener(this)).show();
    }

    public static void refreshDeviceList(ListActivity listActivity) {
        listActivity.loadDeviceList();
    }

    private void openSearchPage(int item) {
        Intent intent = new Intent(ListActivity.this, SearchPage.class);

        // The device is passed to SearchPage by name under "current", not by index.
        Bundle bundle = new Bundle();
        bundle.putString("current", deviceNames[item]);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void openLinkAddPage(int item) {
        Intent intent = new Intent(ListActivity.this, GooLinkAdd.class);

        intent.putExtra("item", item);
        intent.putExtra("current", deviceNames[item]);
        intent.putExtra("comefrom", comeFrom);
        // Forwards the "isRuns" names from this activity's own intent, and request code 1 lets a
        // later result reach onActivityResult.
        intent.putExtra("isRuns", getIntent().getStringArrayExtra("isRuns"));

        startActivityForResult(intent, 1);
    }


    private void openLinkEditPage(int item) {
        Intent intent = new Intent(ListActivity.this, GooLinkAdd.class);
        intent.putExtra("item", item);
        intent.putExtra("current", deviceNames[item]);
        // Same extras as openLinkAddPage, plus isEdit set to "1", which opens GooLinkAdd in edit
        // mode.
        intent.putExtra("isEdit", "1");
        intent.putExtra("comefrom", comeFrom);
        intent.putExtra("isRuns", getIntent().getStringArrayExtra("isRuns"));
        startActivityForResult(intent, 1);
    }


    /**
     * Returns the builder without showing it, so the caller calls show(); the title is the
     * sure_delete_device text plus the name plus "?", and the positive listener gets the row
     * index.
     */
    public AlertDialog.Builder buildDeleteDialog(Context context, int item) {
        CharSequence tips = this.getResources().getText(
                R.string.sure_delete_device)
                + this.deviceNames[item] + "?";
        return new android.app.AlertDialog.Builder(context).setTitle(tips)
                .setPositiveButton(R.string.IDS_Sure,
                        new DeleteListedDeviceClickListener(this, item))
                .setNegativeButton(R.string.IDS_Dispos,
                        new NoOpDialogClickListener(this));
    }

    @Override
    public void onItemOpen(int item) {
        // comefrom 5 opens the search page; every other value opens the add page.
        if (comeFrom == 5) {
            openSearchPage(item);
        } else {
            openLinkAddPage(item);
        }
    }

    @Override
    public void onItemEdit(int item) {
        DeviceInfo deviceinfo = deviceManager
                .getDevice(this.deviceNames[item]);
        // Editing is refused with a toast when the device has alarm flag 1, the app is logged in
        // and the device has a non-empty number.
        if (deviceinfo.getAlarmFlag() == 1 && AppConfig.loggedIn
                && deviceinfo.getDeviceNo() != null
                && !deviceinfo.getDeviceNo().equals("")) {
            Toast.makeText(this, R.string.alarm_modiffail,
                    Toast.LENGTH_SHORT).show();
        } else {
            String[] runsDeviceName = this.getIntent().getStringArrayExtra(
                    "isRuns");
            // Set when the row's name appears in the "isRuns" array from the intent; a match shows
            // the deviceplaying toast instead of the editor.
            Boolean isHaveSame = false;
            if (runsDeviceName != null) {
                for (int iRuns = 0; iRuns < runsDeviceName.length; iRuns++) {
                    System.out.println("**runsDeviceName**"
                            + runsDeviceName[iRuns]);
                    System.out
                            .println("**current1**" + this.deviceNames[item]);
                    if (runsDeviceName[iRuns] != null
                            && runsDeviceName[iRuns]
                            .equals(this.deviceNames[item])) {
                        isHaveSame = true;
                        break;
                    }
                }
                if (isHaveSame) {
                    Toast.makeText(
                            this,
                            this.getResources().getText(
                                    R.string.deviceplaying),
                            Toast.LENGTH_SHORT).show();
                } else if (comeFrom != 5) {
                    // With comeFrom 5 neither branch opens anything, so the tap does nothing.
                    openLinkEditPage(item);
                }
            } else if (comeFrom != 5) {
                openLinkEditPage(item);
            }
        }
    }

    @Override
    public void onItemDelete(int item) {
        DeviceInfo deviceinfo = deviceManager
                .getDevice(this.deviceNames[item]);
        // Same alarm and login test as onItemEdit, with its own failure toast.
        if (deviceinfo.getAlarmFlag() == 1 && AppConfig.loggedIn
                && deviceinfo.getDeviceNo() != null
                && !deviceinfo.getDeviceNo().equals("")) {
            Toast.makeText(this, R.string.alarm_deletefail,
                    Toast.LENGTH_SHORT).show();
        } else {
            String[] runsDeviceName = this.getIntent().getStringArrayExtra(
                    "isRuns");
            Boolean isHaveSame = false;
            if (runsDeviceName != null) {
                for (int iRuns = 0; iRuns < runsDeviceName.length; iRuns++) {
                    System.out.println("**runsDeviceName**"
                            + runsDeviceName[iRuns]);
                    System.out
                            .println("**current1**" + this.deviceNames[item]);
                    if (runsDeviceName[iRuns] != null
                            && runsDeviceName[iRuns]
                            .equals(this.deviceNames[item])) {
                        isHaveSame = true;
                        break;
                    }
                }
                if (isHaveSame) {
                    Toast.makeText(
                            this,
                            this.getResources().getText(
                                    R.string.deviceplaying),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike onItemEdit, the confirm dialog opens whatever comeFrom is.
                    this.buildDeleteDialog(this, item).show();
                }
            } else {
                this.buildDeleteDialog(this, item).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        selectedIndex = position;
        // Casts the adapter to ArrayAdapter and records the position and name; the options menu
        // opens only for comefrom 0, 1 or 3.
        selectedName = (String) ((ArrayAdapter) parent.getAdapter()).getItem(position);
        if (comeFrom == 0) {
            openOptionsMenu();
        } else if (comeFrom == 1) {
            openOptionsMenu();
        } else if (comeFrom == 3) {
            openOptionsMenu();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 2 from GooLinkAdd is handled; for any other code nothing happens here,
        // and onResume reloads the list.
        if (resultCode == 2) {
            String deviceSelect = intent.getStringExtra("current");
            Intent mainIntent = new Intent(ListActivity.this, MainActivity.class);
            mainIntent.putExtra("current", deviceSelect);
            // Either way the chosen device name travels on as "current", and this activity
            // finishes after passing it on.
            if (comeFrom == AppConfig.sendTimeout) {
                mainIntent.putExtra("comefrom", AppConfig.retryCount);
                startActivity(mainIntent);
            } else {
                setResult(2, mainIntent);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("List", "onResume");
        loadDeviceList();
        // deviceListRefresher is a public field that no shown code in this class assigns, so it
        // stays null unless other code sets it.
        if (deviceListRefresher != null) {
            deviceListRefresher.refreshList();
        }
        // Paired with MobclickAgent.onPause in onPause, so the analytics session covers the time
        // the screen is visible.
        MobclickAgent.onResume(ListActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(ListActivity.this);
    }

}
