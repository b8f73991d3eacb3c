/*
 * Static holder of display settings kept in the systemParam preferences. init loads the split
 * count and five flags, the setters change only memory, and save writes them back. Before init the
 * defaults apply (split 4, flags false,true,false,true,true), and save does nothing because prefs
 * is null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// the display settings that SoftSetting edits: split count and flags A..E
public class LayoutUtil {

    private static SharedPreferences prefs;
    private static int layoutMode = 4;
    private static boolean[] layoutFlags = {false, true, false, true, true};
    private static boolean layoutEnabled = false;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("systemParam", Context.MODE_PRIVATE);
        layoutMode = prefs.getInt("splitCount", 4);
        for (int i = 0; i < layoutFlags.length; i++) {
            // The default is true except at indices 0 and 2, the same as the array's initial
            // values.
            layoutFlags[i] = prefs.getBoolean("flag" + i, i != 0 && i != 2);
        }
        layoutEnabled = false;
    }

    public static int getLayoutMode() {
        return layoutMode;
    }

    public static int getDefaultLayout() {
        return layoutMode;
    }

    public static void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public static boolean[] getLayoutFlags() {
        // Returns the live array, so writes to it change the settings directly.
        return layoutFlags;
    }

    public static void setFlag(int index, boolean value) {
        layoutFlags[index] = value;
    }

    public static boolean getVideoStyle() {
        return layoutFlags[4];
    }

    public static void setLayoutEnabled(boolean enabled) {
        layoutEnabled = enabled;
    }

    public static void save() {
        if (prefs == null) {
            return;
        }
        // layoutEnabled is not stored, and init sets it back to false.
        SharedPreferences.Editor editor = prefs.edit().putInt("splitCount", layoutMode);
        for (int i = 0; i < layoutFlags.length; i++) {
            editor.putBoolean("flag" + i, layoutFlags[i]);
        }
        editor.commit();
    }
}
