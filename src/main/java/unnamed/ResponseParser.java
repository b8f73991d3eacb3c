/*
 * Delegates keyed JSON value decryption to PushRequest unchanged.
 */
package unnamed;

public class ResponseParser {

    public static String[] decryptJsonValues(String json, String... keys) {
        return PushRequest.decryptJsonValues(json, keys);
    }
}
