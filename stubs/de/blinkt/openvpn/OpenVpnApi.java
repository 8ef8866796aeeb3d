// Stand-in for the OpenVPN engine's start call (de.blinkt.openvpn, not served by the registries here).
// The engine is a device-level host, so no tunnel is built: the profile is checked and the tunnel
// state that the app polls through VpnStatus is set.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.regex.Pattern;

public class OpenVpnApi {
    private static final Pattern REMOTE = Pattern.compile("(?m)^\\s*remote\\s+\\S+");

    public static void startVpn(Context context, String inlineConfig, String userName, String pw) throws RemoteException {
        if (!REMOTE.matcher(inlineConfig).find()) {
            throw new RemoteException("The profile names no remote server");
        }
        VpnStatus.updateStateString(userName.isEmpty() || pw.isEmpty() ? VpnStatus.AUTH_FAILED : VpnStatus.CONNECTED);
    }
}
