// Stand-in for the vendor's native UDT/P2P transport (com.udt.sudt): nothing to start or clean up; both report success.
package com.udt;

public class sudt {

    public static int startupAll(int flags) {
        return 0;
    }

    public static int cleanupAll(int flags) {
        return 0;
    }
}
