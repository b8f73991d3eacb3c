/*
 * Splash screen that picks a portrait or landscape theme, goes fullscreen and shows the loading
 * layout. Unless the date check finds the build past AppConfig.versionDate, it posts
 * LoadingRedirectTask to run two seconds later. When the date has passed, a dialog that can't be
 * cancelled offers only an exit button. onDestroy removes any pending redirect from the same
 * handler and releases the DeviceManager singleton.
 */
package com.pritevo.def;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.pritevo.topsview.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.TimerTask;

import unnamed.ExitAppClickListener;
import unnamed.ExitAppCancelListener;
import unnamed.LoadingRedirectTask;
import unnamed.AppConfig;
import unnamed.DeviceManager;

public class LoadingActivity extends Activity {

    private final String activityName = "LoadingActivity"; // 当前Activity名称
    public Handler handler = new Handler();
    public TimerTask splashTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme is picked here, before setContentView, because it affects the layout that call
        // inflates.
        final Configuration conf = getResources().getConfiguration();
        if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setTheme(R.style.Theme_AppStartLoad);
        } else if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTheme(R.style.Theme_AppStartLoad_land);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.loading);

        // When the date check finds the build expired, no redirect is posted and the dialog it
        // opened stays up.
        if (!isTrialExpired()) {
            splashTask = new LoadingRedirectTask(this);
            // Clears any earlier post of this task, so the redirect is scheduled only once.
            handler.removeCallbacks(splashTask);
            handler.postDelayed(splashTask, 2000); // 延时两秒跳转
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The theme is chosen only in onCreate, so a rotation delivered here swaps the loading
        // view's background directly.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.loading).setBackgroundResource(
                    R.drawable.soft_loading);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.loading).setBackgroundResource(
                    R.drawable.soft_loading_land);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending redirect from running after the activity is gone; splashTask is null
        // when the date check failed.
        handler.removeCallbacks(splashTask);
        DeviceManager.getInstance().release(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // android统计
        MobclickAgent.onResume(LoadingActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // android统计
        MobclickAgent.onPause(LoadingActivity.this);
    }

    /**
     * Checks only when AppConfig.autoConnect is true; versionDate holds year, month 1 to 12 and
     * day. Calendar months start at 0, hence the +1: with versionDate Y, 6, 15, day 16 of month 6
     * in Y returns true and day 15 returns false.
     */
    private boolean isTrialExpired() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 几几年
        int month = calendar.get(Calendar.MONTH); // 几月（0-11）
        int day_month = calendar.get(Calendar.DAY_OF_MONTH);// 几日
        if (AppConfig.autoConnect) {
            if (year > AppConfig.versionDate[0]) {
                showExpiredDialog(LoadingActivity.this);
                return true;
            } else if (year == AppConfig.versionDate[0]
                    && month + 1 > AppConfig.versionDate[1]) {
                showExpiredDialog(LoadingActivity.this);
                return true;
            } else if (year == AppConfig.versionDate[0]
                    && month + 1 == AppConfig.versionDate[1]
                    && day_month > AppConfig.versionDate[2]) {
                showExpiredDialog(LoadingActivity.this);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Opens the dialog itself as well as building it. It can't be cancelled by the user, so the
     * exit button is the only way out; the cancel listener runs only if code cancels the dialog.
     */
    public void showExpiredDialog(Context parent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setIcon(R.drawable.soft_icon);
        builder.setTitle(R.string.softOutOfTimeTittle);
        builder.setMessage(parent.getResources().getString(
                R.string.softOutOfTimeInfo));
        builder.setPositiveButton(R.string.softOutOfTimeExit,
                new ExitAppClickListener(this));
        Dialog dialog = builder.create();
        ExitAppCancelListener cancelListener = new ExitAppCancelListener(this);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
