/*
 * Callback that receives one flag saying whether an operation succeeded.
 */
package unnamed;

public interface BooleanResultCallback {
    void onResult(boolean success);
}
