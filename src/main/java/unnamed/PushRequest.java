/*
 * Sends a JSON body by HTTPS POST to host plus path and hands the reply text to a ResultListener.
 * It also holds helpers that cipher and Base64-encode values, decode fields of JSON replies, and
 * check user input. execute runs post on a new thread, then posts the result through a main-looper
 * Handler, so onResult always runs on the main thread. A failure or a non-200 status reaches the
 * listener as an empty string, never as an exception.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pritevo.def.GooLinkAdd;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

// a POST to the account or push server: runs on its own thread, the answer reaches the listener on the main thread
public class PushRequest {

    public static final String DEFAULT_KEY = "CRYPT_KEY_PLACEHOLDER";
    /**
     * Used as both the connect and the read timeout. It is read when post runs, so a change
     * affects only requests that have not started yet.
     */
    public static int timeoutMs = 10000;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    private final ResultListener listener;
    private final String url;
    private final String data;

    public PushRequest(ResultListener listener, String host, String path, String data) {
        this.listener = listener;
        this.url = "https://" + host + path;
        this.data = data;
    }

    /**
     * Each call starts a new thread and calls the listener exactly once; nothing can cancel the
     * request.
     */
    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("PushRequest") {
            public void run() {
                // Blocks on network I/O, which is why it runs on this worker thread rather than
                // the main one.
                final String result = post();
                main.post(new Runnable() {
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }.start();
    }

    private String post() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            // A null body is sent as an empty one.
            out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any other status, other 2xx codes included, gives an empty string without reading
            // the body.
            if (conn.getResponseCode() != 200) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream. The > 0 test also stops on a zero-length
            // read.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Timeouts, unknown hosts and I/O errors are only logged. The listener receives the
            // same empty string as for an empty reply.
            Log.e("PushRequest", url + ": " + e);
            return "";
        } finally {
            // Runs after every return above, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // encodes a value for the server: Base64 of the ciphered UTF-8 bytes
    public static String encrypt(String text) {
        return encryptWithKey(DEFAULT_KEY, text);
    }

    public static String encryptWithKey(String key, String text) {
        // A null text is treated as empty. The Base64 output is pure ASCII, so US_ASCII decodes it
        // exactly.
        byte[] plain = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        return new String(Base64Codec.encode(CipherUtil.crypt(plain, key)), StandardCharsets.US_ASCII);
    }

    public static String decode(String key, String value) {
        // This is the reverse order of encryptWithKey: Base64-decode first, then CipherUtil.crypt
        // with the key. A null value throws here.
        byte[] raw = Base64Codec.decode(value.getBytes(StandardCharsets.US_ASCII));
        return new String(CipherUtil.crypt(raw, key), StandardCharsets.UTF_8);
    }

    public static String[] decryptJsonValues(String json, String... keys) {
        return decryptJsonValuesWithKey(DEFAULT_KEY, json, keys);
    }

    // reads the listed keys of a reply and decodes them; null where a key is absent or unreadable
    public static String[] decryptJsonValuesWithKey(String key, String json, String[] keys) {
        // null input returns null, not an array, so callers must handle both a null array and null
        // slots.
        if (json == null) {
            return null;
        }
        String[] values = new String[keys.length];
        JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (Exception e) {
            // Unparseable JSON gives an array of nulls, one slot per key.
            return values;
        }
        for (int i = 0; i < keys.length; i++) {
            try {
                if (obj.has(keys[i])) {
                    // Any exception from reading or decoding one field leaves only that slot null;
                    // the other keys are still read.
                    values[i] = decode(key, obj.getString(keys[i]));
                }
            } catch (Exception e) {
                values[i] = null;
            }
        }
        return values;
    }

    // a literal split that keeps the trailing empty element
    public static String[] split(String text, String separator) {
        return GooLinkAdd.splitString(text, separator);
    }

    // 0 ok, -1 empty, -2 not an e-mail address
    public static int checkEmail(String email) {
        if (email == null || email.length() == 0) {
            return -1;
        }
        return EMAIL.matcher(email).matches() ? 0 : -2;
    }

    // 0 ok, -1 contains white space, -2 length outside {min, max}
    public static int validateNoSpaces(String text, int[] lengthRange) {
        // A null text throws here. "ab c" returns -1 before its length is checked.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return -1;
            }
        }
        return lengthOk(text, lengthRange) ? 0 : -2;
    }

    // device names: 0 ok, -1 holds a list separator or quote, -2 length outside {min, max}
    public static int validateInput(String text, int[] lengthRange) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // "cam|1" gives -1 whatever its length, because the character test runs before the
            // length test.
            if ("|;\"\\".indexOf(c) != -1 || Character.isISOControl(c)) {
                return -1;
            }
        }
        return lengthOk(text, lengthRange) ? 0 : -2;
    }

    private static boolean lengthOk(String text, int[] lengthRange) {
        // Both bounds are inclusive: with {1, 16}, lengths 1 and 16 pass while 0 and 17 fail.
        // lengthRange needs at least two elements.
        return text.length() >= lengthRange[0] && text.length() <= lengthRange[1];
    }
}
