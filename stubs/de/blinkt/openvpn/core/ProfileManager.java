// Stand-in for the OpenVPN engine's profile store (de.blinkt.openvpn, not served by the registries here).
package de.blinkt.openvpn.core;

import android.content.Context;

public class ProfileManager {

    /**
     * The engine forgets here which profile to bring back after a restart. The stand-in brings none
     * back, so there is nothing to forget; the tunnel itself is stopped through OpenVPNService.
     */
    public static void setConntectedVpnProfileDisconnected(Context context) {
    }
}
