// Stand-in for the OpenVPN engine's service (de.blinkt.openvpn, not served by the registries here):
// bound with START_SERVICE it hands out itself, and its management stops the tunnel.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The stand-in is its own management interface. */
    public OpenVPNService getManagement() {
        return this;
    }

    public boolean stopVPN(boolean replaceConnection) {
        VpnStatus.updateStateString(VpnStatus.NOPROCESS);
        return true;
    }
}
