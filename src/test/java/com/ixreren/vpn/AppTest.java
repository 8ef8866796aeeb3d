package com.ixreren.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixreren.webservices.SparkSharedPreferences;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.ProviderServer;

/** Runs the app under Robolectric against the provider stand-in, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ProviderServer provider;
    Application app;
    SparkSharedPreferences sp;

    @BeforeClass
    public static void startProvider() throws Exception {
        provider = new ProviderServer(0);
    }

    @AfterClass
    public static void stopProvider() {
        provider.stop();
    }

    @Before
    public void setUp() {
        System.setProperty("api.base.url", "http://127.0.0.1:" + provider.port() + "/clientapi/");
        app = RuntimeEnvironment.getApplication();
        sp = SparkSharedPreferences.getInstance(app);
        sp.clear();
        VpnStatus.updateStateString(VpnStatus.NOPROCESS);
        // Android hands the engine's binder to bindService; here Robolectric does.
        OpenVPNService service = Robolectric.setupService(OpenVPNService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), service.onBind(null));
    }

    /** Runs the main looper, as the device would, until done holds (or fails after 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
