/*
 * Runs a fixed sequence of static initializers each time the process's Application is created.
 * CrashHandler is set up only when the config allows it. The sudt layer is started with 0 at
 * creation and cleaned up with 0 on termination.
 */
package com;

import base.BaseApplication;

import com.udt.sudt;

import unnamed.ActionCallback;
import unnamed.AppConfig;
import unnamed.AppStatusHelper;
import unnamed.ClickFilter;
import unnamed.CrashHandler;
import unnamed.CrashReporterInitializer;
import unnamed.LayoutUtil;
import unnamed.NetworkInitializer;
import unnamed.StorageInitializer;

public class AppApplication extends BaseApplication implements ActionCallback {

	private final String tag = AppApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		NetworkInitializer.init(this);
		StorageInitializer.init(this);
		LayoutUtil.init(this);
		CrashReporterInitializer.init(this);
		// When AppConfig.skipCrashHandler is true, CrashHandler is never initialized. Otherwise
		// this instance is handed over as its ActionCallback.
		if (!AppConfig.skipCrashHandler) {
			CrashHandler.getInstance().init(getApplicationContext(), this);
		}
		ClickFilter.init(this);
		sudt.startupAll(0);

		AppStatusHelper.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		sudt.cleanupAll(0);
	}

	/**
	 * The callback given to CrashHandler, which does nothing here.
	 */
	@Override
	public void call() {
	}
}
