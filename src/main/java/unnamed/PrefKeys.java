/*
 * Names the keys of one private preferences store, with several aliases per key, and reads the
 * stored account name from that store.
 */
package unnamed;

import android.content.Context;

// keys of the "sharefile" prefs; the spellings of one key share one literal
public class PrefKeys {

    public static final String PREFS_NAME = "sharefile";

    /**
     * The keys are mutable statics, and each alias copied its value at class load, so reassigning
     * an original later leaves its aliases unchanged.
     */
    public static String ACCOUNT = "account";
    public static String account = ACCOUNT;
    public static String SAVED_ACCOUNT = ACCOUNT;
    public static String PASSWORD = "password";
    public static String SAVED_PASSWORD = PASSWORD;
    public static String REMEMBER = "remember";
    public static String REMEMBER_PASSWORD = REMEMBER;
    public static String LAST_ACCOUNT = "lastAccount";
    public static String LOGIN_USER = LAST_ACCOUNT;
    public static String PUSH_TOKEN = "pushToken";
    public static String pushToken = PUSH_TOKEN;
    public static String tokenKey = PUSH_TOKEN;
    public static String PUSH_REGISTERED = "needRegister";
    public static String NEED_REGISTER = PUSH_REGISTERED;

    public static String getUserName(Context context) {
        // When no account has been saved, this returns the default "".
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(ACCOUNT, "");
    }
}
