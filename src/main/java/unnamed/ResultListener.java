/*
 * Callback that receives one result as a string.
 */
package unnamed;

public interface ResultListener {
    void onResult(String result);
}
