/*
 * Installs itself as the process-wide default uncaught-exception handler and turns a crash into a
 * text report. init must run first: it stores the context and callback and keeps the previous
 * default handler. On a crash, package and Build details are gathered into deviceInfo, joined with
 * the stack trace, logged through CrashLogger and written under the external storage crash folder;
 * after a 2.5 second pause the callback runs. A null throwable goes to the previous handler when
 * one exists.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashHandler implements
		Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Created eagerly, so getInstance always returns this same handler.
	 */
	private static CrashHandler instance = new CrashHandler();
	Context context;
	/**
	 * Kept across calls; later collections overwrite entries with the same key.
	 */
	private Map deviceInfo = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private ActionCallback callback;
	private CrashReportThread crashWriter;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Collects device info and builds the crash report.
	 *
	 * @return false if there was no exception to handle
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}

		crashWriter = new CrashReportThread(
			this);
		crashWriter.start();
		// Must finish before buildReport, which reads deviceInfo.
		collectDeviceInfo(context);
		buildReport(ex);
		crashWriter.quit();
		return true;
	}

	/**
	 * Writes the report to external storage and returns the file name, or null on failure.
	 */
	private String buildReport(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		// HashMap iteration order is unspecified, so the key=value lines have no fixed order.
		Iterator iter = deviceInfo.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		sb.append("Package Name=" + context.getPackageName() + "\n");
		sb.append("Android SDK " + android.os.Build.VERSION.SDK_INT + "\n");
		sb.append("Android Version " + android.os.Build.VERSION.RELEASE + "\n");

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause in the chain is also printed as its own trace after the full trace of ex.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());
		CrashLogger.log(sb.toString());
		String fileName = null;
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// Combines formatted local time and epoch milliseconds, giving
			// crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
			fileName = "crash-" + time + "-" + timestamp + ".log";
			// When external storage is not mounted nothing is written, yet the name is still
			// returned.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						+ "/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				try (FileOutputStream fos = new FileOutputStream(path + fileName)) {
					fos.write(sb.toString().getBytes());
				}
			}
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info",
					e);
		}
		// Every declared Build field is read reflectively; each read has its own try, so a field
		// that fails, such as one holding null, is only logged and the rest are still collected.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : "
						+ field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler",
						"an error occured when collect crash info", e);
			}
		}
	}

	public void init(Context ctx, ActionCallback callback) {
		this.context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.callback = callback;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Delegates only when handleException returns false, that is for a null throwable, and a
		// previous handler exists; in every other case it waits 2500 ms and runs the callback.
		if ((!handleException(ex)) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(2500);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			callback.call();
		}
	}

}
