package unnamed;

public interface ExitCallback {
    /**
     * No arguments and no result; what exiting means is left to the implementation.
     */
    void onExit();
}
