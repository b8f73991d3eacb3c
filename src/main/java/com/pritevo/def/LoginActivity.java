/*
 * Runs the login screen: it checks the typed account and password, sends an encrypted login
 * request through PushRequest, and on a good reply rebuilds the DeviceManager list from the
 * server's "dlist" and "clist" strings, stores the login in SharedPreferences and opens
 * MainActivity. onCreate calls initViews, then restoreSavedLogin, which loads prefs and may start
 * attemptLogin("3") on its own. attemptLogin either posts to /cancel.php with a
 * LoginResponseCallback or posts to /sign.php with this activity as the ResultListener, so the
 * reply comes back in onResult. onResult sends success codes to handleLoginSuccess and error codes
 * to notice dialogs. The fields remember, pushMode and prefs, and the static AppConfig.reportedIn
 * flag, are shared across these steps; the static helpers give code outside the class access to
 * private fields and methods.
 */
package com.pritevo.def;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevo.topsview.R;
import com.testService.PushService;

import java.util.LinkedList;

import unnamed.AccountTextWatcher;
import unnamed.AppConfig;
import unnamed.AppStatusHelper;
import unnamed.ClickFilter;
import unnamed.CrashReporterInitializer;
import unnamed.DeviceInfo;
import unnamed.DeviceManager;
import unnamed.EnterMainClickListener;
import unnamed.ForgotPasswordClickListener;
import unnamed.LoginHandler;
import unnamed.LoginNetworkCheckClickListener;
import unnamed.LoginResponseCallback;
import unnamed.NoticeDialogHelper;
import unnamed.OpenRegisterClickListener;
import unnamed.OpenRegisterFromLoginListener;
import unnamed.PrefKeys;
import unnamed.ProgressDialogHelper;
import unnamed.PushRegisterResponseCallback;
import unnamed.PushRequest;
import unnamed.RememberPasswordCheckedListener;
import unnamed.ResultListener;

/**
 * User login class
 */
public class LoginActivity extends Activity implements ResultListener
{
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private Button localLoginButton;
    private Button strollButton;
    private Button regButton;
    private CheckBox rememberCheckBox;
    private TextView forgetPasswordView;

    /**
     * Set to the activity itself in onCreate before initViews runs; the helpers use it as the
     * context for dialogs, the push service and intents.
     */
    private Context context;
    /**
     * Read from prefs under PUSH_TOKEN, default "". Before it is encrypted it is always prefixed
     * with AppConfig.appPrefix and "/".
     */
    private String pushToken;

    /**
     * Mirrors the remember checkbox. It is restored from prefs and changed through setRemember,
     * and it decides whether the password is stored and left in the field after login.
     */
    private boolean remember;

    // set when the server answers "5": the device list is pushed after login
    private boolean pushMode = false;
    /**
     * Null until restoreSavedLogin assigns it. attemptLogin, handleLoginSuccess and
     * onActivityResult all read it, so restoreSavedLogin must run before any of them.
     */
    private SharedPreferences prefs;

    private final String logTag = getClass().getSimpleName();
    /**
     * Built with this activity; other code reaches it through getHandler.
     */
    private Handler handler = new LoginHandler(this);

    /**
     * Looks up the views of R.layout.login, so it must run after setContentView, or findViewById
     * returns null. Each listener is given the activity; strollButton is looked up but gets no
     * listener here.
     */
    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        accountEdit.setSingleLine();
        accountEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountEdit.addTextChangedListener(new AccountTextWatcher(this));

        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.setSingleLine();
        // Combining the text class with the password variation makes the field mask its input.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new LoginNetworkCheckClickListener(this));

        localLoginButton = (Button) findViewById(R.id.btn_local_login);
        localLoginButton.setOnClickListener(new EnterMainClickListener(this));

        strollButton = (Button) findViewById(R.id.btn_stroll);

        regButton = (Button) findViewById(R.id.btn_reg);
        regButton.setOnClickListener(new OpenRegisterClickListener(this));

        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));

        rememberCheckBox = (CheckBox) findViewById(R.id.cb_remember);
        rememberCheckBox.setOnCheckedChangeListener(new RememberPasswordCheckedListener(this));
    }

    /**
     * Static forwarder to the private attemptLogin; flag2Server is sent encrypted as the "flag"
     * value.
     */
    public static void triggerLogin(LoginActivity loginActivity, String flag2Server) {
        loginActivity.attemptLogin(flag2Server);
    }

    /**
     * Changes only the field; prefs take the new value at the next successful login.
     */
    public static void setRemember(LoginActivity loginActivity, boolean remember) {
        loginActivity.remember = remember;
    }

    /**
     * login sucess
     * 
     */
    @SuppressWarnings("null")
    private void handleLoginSuccess(final String[] matchResults) {
        // matchResults holds the decrypted values for "re", "dlist" and "clist", in that order, so
        // only indexes 1 and 2 are read here. Any exception, such as a short entry, falls to the
        // catch below, which dismisses progress and shows login_fail.
        try {
            // Device entries are separated by ";". The loop stops at length - 1, so the last piece
            // split off is never parsed.
            String[] dlistJson = PushRequest.split(matchResults[1], ";");
            DeviceManager dm = DeviceManager.getInstance();
            DeviceInfo di = null;
            String devUser = null, devIp = null, devPort = null, devType = null;
            String devIndex = null, devDesc = null, devAlarmPort = null, devFactory = null;
            dm.reset(0);
            if (dlistJson != null) {
                for (int i = 0; i < dlistJson.length - 1; i++) {
                    // Fields read from each "|"-separated entry: 0 factory, 1 name, 2 uid (used as
                    // the device key), 3 host, 4 port, 5 type, 6 channel, 7 user name, 8 password,
                    // 12 extra. An entry with fewer than 13 fields throws, and the whole login
                    // fails.
                    String[] dataParamsLines = PushRequest.split(dlistJson[i], "|");
                    devFactory = dataParamsLines[0];
                    devUser = dataParamsLines[2];
                    devIp = dataParamsLines[3];
                    devPort = dataParamsLines[4];
                    devType = dataParamsLines[5];
                    Log.d(logTag, "parse dlistJson" + devUser + devFactory);
                    int channel;
                    try {
                        // A channel that is not an integer falls back to 0 instead of failing the
                        // login.
                        channel = Integer.parseInt(dataParamsLines[6]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        channel = 0;
                    }
                    devAlarmPort = dataParamsLines[12];

                    // A device already stored under this uid is updated in place; otherwise a new
                    // one is added under the uid.
                    di = dm.findDevice(devUser);
                    if (di == null) {
                    	di = dm.addDevice(devUser);
                    }
                    di.setName(dataParamsLines[1]);
                    di.setUid(devUser);
                    di.setUserName(dataParamsLines[7]);
                    di.setPassword(dataParamsLines[8]);
                    di.setHost(devIp);
                    di.setPort(devPort);
                    // The descriptor wraps the factory field, so factory "X" gives "|X||".
                    devDesc = "|" + devFactory + "||";

                    // The type defaults to 1 when the field is not an integer. The byte cast keeps
                    // only the low 8 bits, so 300 is stored as 44.
                    int intDevType = 1;
                    try {
                        intDevType = Integer.parseInt(devType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    di.setType((byte) intDevType);
                    di.setDescriptor(devDesc);
                    di.setChannel(channel);
                    di.setExtra(devAlarmPort);
                    dm.saveDevice(devUser);
                }
            }

            // client list
            String[] clistJson = PushRequest.split(matchResults[2], ";");
            // Client entries go into the same DeviceManager but under keys of the form "<n><C>" +
            // uid, so they do not collide with the uid keys used above.
            if (clistJson != null) {
                for (int i = 0; i < clistJson.length - 1; i++) {
                    String[] regParamsLines = PushRequest.split(clistJson[i], "|");
                    devFactory = regParamsLines[0];
                    devUser = regParamsLines[2];
                    devIp = regParamsLines[3];
                    devPort = regParamsLines[4];
                    devType = regParamsLines[5];
                    // id is pre-incremented inside the loop, so the first key tried is "1<C>" +
                    // uid.
                    int id = 0;
                    Log.d(logTag, "parse clistJson" + devUser + devFactory);

                    // take the first free "<n><C>" key, or the one already holding this entry
                    do {
                        // Example with uid "abc": if "1<C>abc" exists and its getDeviceId differs
                        // from field 1, the loop tries "2<C>abc"; if that key is absent, it is
                        // added and the loop breaks. If "1<C>abc" matches field 1, it is reused.
                        devIndex = String.format("%d<C>", ++id) + devUser;
                        di = dm.findDevice(devIndex);
                        if (di == null) {
                            di = dm.addDevice(devIndex);
                            break;
                        }
                    } while (!regParamsLines[1].equals(di.getDeviceId()));

                    di.setName(regParamsLines[1]);
                    di.setHost(devIp);
                    di.setPort(devPort);
                    devDesc = "|" + devFactory + "||";

                    int intDevType = 1;
                    try {
                        intDevType = Integer.parseInt(devType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Same rule as above: type defaults to 1 and is cast to a byte. The entry is
                    // saved under its "<n><C>" key rather than the bare uid.
                    di.setType((byte) intDevType);
                    di.setDescriptor(devDesc);
                    dm.saveDevice(devIndex);
                }
            }

            //save in SharedPrefrences
            prefs.edit().putBoolean(PrefKeys.REMEMBER, remember).commit();
            // Each edit is committed on its own. The account is stored under both ACCOUNT and
            // LAST_ACCOUNT, and restoreSavedLogin auto-logs in only when LAST_ACCOUNT is
            // non-empty. The password is stored only when remember is set; otherwise "" overwrites
            // it.
            prefs.edit().putString(PrefKeys.ACCOUNT, accountEdit.getText().toString()).commit();
            prefs.edit().putString(PrefKeys.PASSWORD, remember ? passwordEdit.getText().toString() : "").commit();
            prefs.edit().putString(PrefKeys.LAST_ACCOUNT, accountEdit.getText().toString()).commit();

            // Crash reporting, the push service and the status update start only after the device
            // list has been stored.
            CrashReporterInitializer.init();

            PushService.start(context);
            AppStatusHelper.updateStatus(null, 1);

            // With reply "5", the device list is pushed and this method leaves the progress dialog
            // and the activity as they are. Otherwise it dismisses progress, clears the password
            // unless it is remembered, opens MainActivity and finishes this screen.
            if (pushMode) {
                pushDeviceInfo();
                pushMode = false;
            } else {
                if (!remember) {
                    passwordEdit.setText("");
                }
                ProgressDialogHelper.dismissProgress();
                startActivity(new Intent(context, MainActivity.class));
                // reportedIn is set true when a request is sent; it is cleared here and in the
                // failure branches.
                AppConfig.reportedIn = false;
                LoginActivity.this.finish();
            }
        } catch (Exception e) {
            // Any parsing or storage error ends as a login_fail notice; devices saved before the
            // error stay in DeviceManager.
            e.printStackTrace();
            ProgressDialogHelper.dismissProgress();
            final String errMsg_loginFail = getResources().getString(R.string.login_fail);
            NoticeDialogHelper.showNotice(context, "", errMsg_loginFail, false, getResources().getString(R.string.IDS_Sure));
            AppConfig.reportedIn = false;
        }
    }

    public static boolean isRemember(LoginActivity loginActivity) {
        return loginActivity.remember;
    }

    public static EditText getPasswordEdit(LoginActivity loginActivity) {
        return loginActivity.passwordEdit;
    }

    /**
     * parse user info from preferences
     */
    private void restoreSavedLogin() {
        // Private "sharefile" preferences; this is the first place prefs is assigned.
        prefs = getSharedPreferences("sharefile", Context.MODE_PRIVATE);
        remember = prefs.getBoolean(PrefKeys.REMEMBER, false);
        // An empty token is still sent, as appPrefix followed by "/".
        pushToken = prefs.getString(PrefKeys.PUSH_TOKEN, "");
        String account = prefs.getString(PrefKeys.ACCOUNT, "");
        String password = prefs.getString(PrefKeys.PASSWORD, "");
        String lastAccount = prefs.getString(PrefKeys.LAST_ACCOUNT, "");

        // The account is always restored; the password and the checked state are restored only
        // when remember was saved as true.
        accountEdit.setText(account);
        if (remember) {
            passwordEdit.setText(password);
            rememberCheckBox.setChecked(true);
        } else {
            rememberCheckBox.setChecked(false);
        }

        final String tag = getIntent().getStringExtra("tag");
        // The "kickedout" extra shows the kicked_out notice and skips auto-login.
        if (tag != null && tag.equals("kickedout")) {
            NoticeDialogHelper.showNotice(LoginActivity.this, "", getResources().getString(R.string.kicked_out), false,
                    getResources().getString(R.string.IDS_Sure));
        } else {
            // Auto-login needs both fields filled and a stored LAST_ACCOUNT. The password field is
            // filled only when remember is set, so in practice this needs a remembered password
            // from an earlier successful login.
            if (passwordEdit.getText().toString().length() > 0
            		&& accountEdit.getText().toString().length() > 0
            		&& !lastAccount.equals("")) {
                pushMode = false;
                attemptLogin("3");
            }
        }
    }

    /**
     * login attempt
     */
    private void attemptLogin(final String flag2Server) {
        // Reads the current field contents each time, so retries from onResult and
        // onActivityResult use whatever is in the fields then.
        final String account = accountEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        String language = getResources().getString(R.string.push_language);

        // 0 means the account passed. -1 appends mailbox_null, -2 appends mailbox_err, and any
        // other non-zero code shows input_err alone.
        int errNo = PushRequest.checkEmail(account);
        if (errNo != 0) {
            String errMsg = getResources().getString(R.string.input_err);
            if (-1 == errNo) {
                errMsg += getResources().getString(R.string.mailbox_null);
            } else if (-2 == errNo) {
                errMsg += getResources().getString(R.string.mailbox_err);
            }
            Toast.makeText(LoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            // The password is checked against the range {5, 20}. -1 appends char_err, -2 appends
            // len_5_20, and any other non-zero code shows only the base text.
            final int[] passwordLength = new int[] { 5, 20 };
            errNo = PushRequest.validateNoSpaces(password, passwordLength);

            if (errNo != 0) {
                final String stringError_Input = getResources().getString(R.string.input_err);
                String error_tips = stringError_Input + getResources().getString(R.string.ddns_passworld);
                if (-1 == errNo) {
                    error_tips += getResources().getString(R.string.char_err);
                } else if (-2 == errNo) {
                    error_tips += getResources().getString(R.string.len_5_20);
                }
                
                Toast.makeText(LoginActivity.this, error_tips, Toast.LENGTH_SHORT).show();
            } else {
                // Each value is encrypted on its own with PushRequest.encrypt; the platform is
                // always "3".
                final String encryptedAccount = PushRequest.encrypt(account);
                final String encryptedPassword = PushRequest.encrypt(password);
                final String encryptedPushLanguage = PushRequest.encrypt(language);
                final String encryptedPushPlatform = PushRequest.encrypt("3");
                final String encryptedFlag = PushRequest.encrypt(flag2Server);
                // This local shadows the field; for example, prefix "app" and token "t1" give
                // "app/t1".
                String pushToken = (AppConfig.appPrefix + "/" + this.pushToken);
                final String encryptedPushToken = PushRequest.encrypt(pushToken);

                String data = String
                        .format(
                                "{\"ue\":\"%s\",\"up\":\"%s\",\"token\":\"%s\",\"ptype\":\"%s\",\"plang\":\"%s\",\"flag\":\"%s\"}",
                                encryptedAccount, encryptedPassword, encryptedPushToken,
                                encryptedPushPlatform, encryptedPushLanguage, encryptedFlag);

                // Set before either request goes out; onResult's error branches and
                // handleLoginSuccess clear it.
                AppConfig.reportedIn = true;
                // PUSH_REGISTERED defaults to true, so a missing key takes this branch: the token
                // is sent to /cancel.php and the login data travels in the LoginResponseCallback,
                // with no progress dialog shown here. The else branch shows progress and posts
                // straight to /sign.php, with this activity receiving the reply in onResult.
                if (prefs.getBoolean(PrefKeys.PUSH_REGISTERED, true)) {
                    String cancelData = String.format("{\"token\":\"%s\"}", encryptedPushToken);
                    LoginResponseCallback loginResponseCallback = new LoginResponseCallback(this, data);
                    new PushRequest(loginResponseCallback, AppConfig.userHost, "/cancel.php", cancelData).execute();
                } else {
                    final String waitInfo = getResources().getString(R.string.wait);
                    final String loginingInfo = getResources().getString(R.string.loging);
                    ProgressDialogHelper.showProgress(context, waitInfo, loginingInfo, false, false, null,
                            true);
                    new PushRequest(this, AppConfig.userHost, "/sign.php", data).execute();
                }
            }
        }
    }

    public static Context getContext(LoginActivity loginActivity) {
        return loginActivity.context;
    }

    /**
     * push the device list to the server
     */
    private void pushDeviceInfo() {
        // Re-reads the token from prefs instead of using the value loaded in restoreSavedLogin.
        pushToken = prefs.getString(PrefKeys.PUSH_TOKEN, "");

        // These values use encryptWithKey with the same key argument each time, not the encrypt
        // call used by attemptLogin.
        String encryptedToken = PushRequest.encryptWithKey("PUSH_KEY_PLACEHOLDER", AppConfig.appPrefix + "/" + pushToken);
        String language = getResources().getString(R.string.push_language);
        String encryptedLanguage = PushRequest.encryptWithKey("PUSH_KEY_PLACEHOLDER", language);
        String encryptedPlatform = PushRequest.encryptWithKey("PUSH_KEY_PLACEHOLDER", "3");
        String encryptedPem = PushRequest.encryptWithKey("PUSH_KEY_PLACEHOLDER", "");

        String deviceList = null;
        // buildDevicePushInfo returns a StringBuilder result, which is "" when no device
        // qualifies.
        deviceList = buildDevicePushInfo();

        if (deviceList != null) {
            deviceList = PushRequest.encryptWithKey("PUSH_KEY_PLACEHOLDER", deviceList);
        } 
        else {
            Log.e(logTag, "devicePushInfo is null");
        }

        String pushInfos = String.format("{\"token\":\"%s\",\"plang\":\"%s\",\"ptype\":\"%s\",\"pem\":\"%s\",\"dlist\":\"%s\"}",
                encryptedToken, encryptedLanguage, encryptedPlatform, encryptedPem, deviceList);

        PushRegisterResponseCallback pushRegisterResponseCallback = new PushRegisterResponseCallback(this);
        // Sent to AppConfig.serverHost rather than userHost; PushRegisterResponseCallback receives
        // the reply.
        new PushRequest(pushRegisterResponseCallback, AppConfig.serverHost, "/pda.php", pushInfos).execute();
    }

    /**
     * Produces one "index|deviceId|host|descriptor;" record per device and skips null devices and
     * those with a null or empty id. For example, index 1, id "abc", host "h" and descriptor
     * "|X||" give "1|abc|h||X||;".
     */
    private String buildDevicePushInfo() {
        LinkedList<DeviceInfo> deviceList = DeviceManager.getInstance().getDevices();
        int count = deviceList.size();

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            DeviceInfo device = deviceList.get(i);
            if (device == null) {
                Log.e(logTag, "getDevicesPushInfos Device null");
                continue;
            } else {
                if ((device.getDeviceId() == null) || (device.getDeviceId().equals(""))) {
                    continue;
                }
            }
            String deviceStr = device.getIndex() + "|" + device.getDeviceId() + "|" + device.getHost() + "|"
                    + device.getDescriptor();
            result = result.append(deviceStr + ";");
        }
        return result.toString();
    }

    /**
     * Static forwarder so outside code can run the private pushDeviceInfo.
     */
    public static void triggerPushDeviceInfo(LoginActivity loginActivity) {
        loginActivity.pushDeviceInfo();
    }

    public static SharedPreferences getPrefs(LoginActivity loginActivity) {
        return loginActivity.prefs;
    }

    public static Handler getHandler(LoginActivity loginActivity) {
        return loginActivity.handler;
    }

    public static EditText getAccountEdit(LoginActivity loginActivity) {
        return loginActivity.accountEdit;
    }

    public static String getLogTag(LoginActivity loginActivity) {
        return loginActivity.logTag;
    }

    @Override
    public void onResult(final String result) {
        // A null or empty reply is treated as a timeout and shows IDS_Time_Out.
        if (result != null && result != "" && result.length() != 0) {
            // ret[0] is the "re" code, ret[1] the device list and ret[2] the client list, which is
            // the order handleLoginSuccess expects.
            String[] ret = PushRequest.decryptJsonValues(result, new String[] { "re", "dlist", "clist" });
            try {
                // Any code other than "1" or "5" is a failure. If ret is null, the ret[0] read
                // below throws and the catch shows login_fail.
                if (ret == null
                		|| (null != ret
                			&& !(ret[0].equals("1") || ret[0].equals("5")))) {
                    ProgressDialogHelper.dismissProgress();

                    String error = "";
                    String errorMsg_LoginFail = getResources().getString(R.string.login_fail);
                    // "-1" shows com_err, "2" shows login_fail joined to id_password_err with ":",
                    // "3" shows par_err, any other code shows login_fail, and "4" shows nothing.
                    if (ret[0].equals("-1")) {
                        error = getResources().getString(R.string.com_err);
                    } else if (ret[0].equals("2")) {
                    	String errorMsg_Username_Or_Password = getResources().getString(R.string.id_password_err);
                        error = errorMsg_LoginFail + ":" + errorMsg_Username_Or_Password;
                    } else if (ret[0].equals("3")) {
                        error = getResources().getString(R.string.par_err);
                    } else if (ret[0].equals("4")) {
                        // Code "4" silently retries with flag "3" using the current fields;
                        // progress was dismissed just above, and the retry may show it again.
                        attemptLogin("3");
                        return;
                    } else {
                        error = errorMsg_LoginFail;
                    }
                    NoticeDialogHelper.showNotice(context, "", error, false, getResources().getString(R.string.IDS_Sure));
                    AppConfig.reportedIn = false;
                }
                else {
                    // "5" turns on pushMode so handleLoginSuccess pushes the device list instead
                    // of opening MainActivity; "1" turns it off.
                    if (ret[0].equals("5")) {
                        pushMode = true;
                        AppConfig.signedIn = true;
                        handleLoginSuccess(ret);
                    } else {
                        pushMode = false;
                        AppConfig.signedIn = true;
                        handleLoginSuccess(ret);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ProgressDialogHelper.dismissProgress();
                String errorMsg_LoginFail = getResources().getString(R.string.login_fail);
                NoticeDialogHelper.showNotice(context, "", errorMsg_LoginFail, false, getResources().getString(R.string.IDS_Sure));
                AppConfig.reportedIn = false;
            }
        } else {
            ProgressDialogHelper.dismissProgress();
            String timeout = getResources().getString(R.string.IDS_Time_Out);
            NoticeDialogHelper.showNotice(this, "", timeout, false, getResources().getString(R.string.IDS_Sure));
        }
    }

    /**
     * handle return info by onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled. If both the saved account and
        // password are non-empty, they are put in the fields and a login starts; otherwise an
        // OK/Quit choice offers registration.
        if (requestCode == 1 && resultCode == 1) {
            String account = prefs.getString(PrefKeys.ACCOUNT, "");
            String password = prefs.getString(PrefKeys.PASSWORD, "");
            if (!account.equals("") && !password.equals("")) {
                accountEdit.setText(account);
                passwordEdit.setText(password);
                attemptLogin("3");
            } else {
                OpenRegisterFromLoginListener openRegisterFromLoginListener = new OpenRegisterFromLoginListener(this);
                NoticeDialogHelper.showChoiceNotice(LoginActivity.this, "", getResources().getString(R.string.tip_reg), false,
                		getResources().getString(R.string.IDS_Btn_OK), getResources().getString(R.string.IDS_Btn_Quit),
                		openRegisterFromLoginListener);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        // The order matters: views must exist before restoreSavedLogin fills them, and context
        // must be set before it can start a login that shows dialogs.
        context = this;
        initViews();
        restoreSavedLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the shared flag false, so no login stays marked as sent after this screen is
        // gone.
        AppConfig.reportedIn = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this screen never closes through the default
        // back handling; the process is killed instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // a second back press within 2 seconds exits the app
            if (ClickFilter.isSecondPress(null, 2000L)) {
                Process.killProcess(Process.myPid());
            }
            else {
                Toast.makeText(this,
                		getResources().getString(R.string.press_again_exit),
                		Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass call.
        super.onResume();
    }
}
