// Stand-in for the OpenVPN engine's status (de.blinkt.openvpn, not served by the registries here):
// it keeps the tunnel state that the app polls.
package de.blinkt.openvpn.core;

public class VpnStatus {
    public static final String NOPROCESS = "NOPROCESS";
    public static final String CONNECTED = "CONNECTED";
    public static final String AUTH_FAILED = "AUTH_FAILED";

    private static volatile String state = NOPROCESS;

    public static void updateStateString(String newState) {
        state = newState;
    }

    public static boolean isVPNActive() {
        return CONNECTED.equals(state);
    }

    public static boolean isVPNActiveDisconnect() {
        return !isVPNActive();
    }

    public static boolean isVPNActiveAuthFailed() {
        return AUTH_FAILED.equals(state);
    }
}
