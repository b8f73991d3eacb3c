/*
 * Stores one date as epoch milliseconds under "softInfo" in the "systemParam" preferences and
 * reads it back as a one-element array.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.sql.Date;

public class SoftInfoStore {
	private static final String[] keys = new String[] { "softInfo" };

	public static void saveSoftInfo(Context context, Object[] paramsValue) {
		SharedPreferences prefs = context.getSharedPreferences("systemParam",
				Context.MODE_PRIVATE);

		long time;
		// The first element must be a java.sql.Date, or the cast throws ClassCastException.
		time = ((Date) paramsValue[0]).getTime();
		prefs.edit().putLong(keys[0], time).commit();

	}

	public static Object[] loadSoftInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("systemParam",
				Context.MODE_PRIVATE);

		Object[] paramsValue = null;
		if (prefs != null) {
			paramsValue = new Object[keys.length];
			long time = prefs.getLong(keys[0], 0);
			// A stored 0 is treated as never saved and yields null, so the epoch instant itself
			// reads back as null.
			if (time == 0)
				paramsValue[0] = null;
			else
				paramsValue[0] = new Date(time);
		}
		return paramsValue;
	}
}
