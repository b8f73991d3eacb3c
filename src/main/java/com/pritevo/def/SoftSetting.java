/*
 * Builds a settings screen in code: a vertical column of labelled spinners whose starting
 * selections come from LayoutUtil's layout mode and flag array, plus a logout button shown only
 * while AppConfig.signedIn is set. All spinners share one SettingSelectionListener bound to this
 * activity. The static getters and setters give outside code the spinners and preferences, and let
 * it write LayoutUtil's mode and flags. Logout posts the encrypted account and push token to the
 * account server's /logout.php behind a progress dialog. LayoutUtil.save runs each time the screen
 * pauses.
 */
package com.pritevo.def;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritevo.topsview.R;

import unnamed.AppConfig;
import unnamed.LayoutUtil;
import unnamed.LogoutResultListener;
import unnamed.PrefKeys;
import unnamed.ProgressDialogHelper;
import unnamed.PushRequest;
import unnamed.SettingSelectionListener;

/**
 * Settings: default split count, video stretch, buffering mode, flag D, and the account logout.
 */
public class SoftSetting extends Activity {

    private Spinner splitSpinner, videoSizeSpinner, bufferingSpinner, optionDSpinner;
    private SharedPreferences prefs;
    Button logoutButton;

    /**
     * Adds a title TextView and then a dropdown spinner to root, in that order, so each label sits
     * directly above its spinner; selected must be a valid index into items.
     */
    private Spinner addSpinner(LinearLayout root, String label, String[] items, int selected) {
        TextView title = new TextView(this);
        title.setText(label);
        root.addView(title);
        Spinner spinner = new Spinner(this, Spinner.MODE_DROPDOWN);
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items));
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new SettingSelectionListener(this));
        root.addView(spinner);
        return spinner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        boolean[] flags = LayoutUtil.getLayoutFlags();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The layout mode is a square cell count, so its square root minus one gives the spinner
        // index: 1 → 0, 4 → 1, 9 → 2, 16 → 3.
        splitSpinner = addSpinner(root, "Default split", new String[] { "1", "4", "9", "16" },
                (int) Math.sqrt(LayoutUtil.getLayoutMode()) - 1);
        // Flag indices 4, 1 and 3 are the same ones the matching setters below write; a true flag
        // selects the first item of each spinner.
        videoSizeSpinner = addSpinner(root, "Video size", new String[] { "Stretch", "Keep ratio" }, flags[4] ? 0 : 1);
        bufferingSpinner = addSpinner(root, "Buffering", new String[] { "Normal", "High" }, flags[1] ? 0 : 1);
        optionDSpinner = addSpinner(root, "Option D", new String[] { "On", "Off" }, flags[3] ? 0 : 1);

        logoutButton = new Button(this);
        // The account name is read once, when the screen is created; with no stored account the
        // label reads just "Log out ".
        logoutButton.setText("Log out " + prefs.getString(PrefKeys.ACCOUNT, ""));
        logoutButton.setVisibility(AppConfig.signedIn ? View.VISIBLE : View.GONE);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logout();
            }
        });
        root.addView(logoutButton);
        setContentView(root);
    }

    private void logout() {
        // The token sent is the app prefix, a slash and the stored push token; with no stored
        // token this is the prefix followed by a bare slash.
        String token = AppConfig.appPrefix + "/" + prefs.getString(PrefKeys.PUSH_TOKEN, "");
        String data = String.format("{\"ue\":\"%s\",\"token\":\"%s\"}",
                PushRequest.encrypt(prefs.getString(PrefKeys.ACCOUNT, "")), PushRequest.encrypt(token));
        // The progress dialog is shown before the request starts, and this method does not close
        // it.
        ProgressDialogHelper.showProgress(this, getResources().getString(R.string.wait), "", false, false, null, true);
        new PushRequest(new LogoutResultListener(this), AppConfig.userHost, "/logout.php", data).execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause stores any mode and flag changes made through the setters below before
        // the screen can be left.
        LayoutUtil.save();
    }

    public static SharedPreferences getPrefs(SoftSetting setting) {
        return setting.prefs;
    }

    public static Spinner getSplitSpinner(SoftSetting setting) {
        return setting.splitSpinner;
    }

    public static Spinner getVideoSizeSpinner(SoftSetting setting) {
        return setting.videoSizeSpinner;
    }

    public static Spinner getBufferingSpinner(SoftSetting setting) {
        return setting.bufferingSpinner;
    }

    public static Spinner getOptionDSpinner(SoftSetting setting) {
        return setting.optionDSpinner;
    }

    /**
     * For onCreate's square-root index formula to map back to a spinner item, count must be 1, 4,
     * 9 or 16.
     */
    public static void setSplitCount(SoftSetting setting, int count) {
        LayoutUtil.setLayoutMode(count);
    }

    public static void setBufferingFlag(SoftSetting setting, boolean value) {
        LayoutUtil.setFlag(1, value);
    }

    public static void setOptionDFlag(SoftSetting setting, boolean value) {
        LayoutUtil.setFlag(3, value);
    }

    public static void setVideoSizeFlag(SoftSetting setting, boolean value) {
        LayoutUtil.setFlag(4, value);
    }
}
