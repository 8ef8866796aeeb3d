/*
 * Checks SplashScreen's delayed hand-off on Robolectric's paused main looper: after about three
 * seconds it starts LoginPage when no login is stored, and otherwise ConnectServer with a
 * checkconnection extra that follows VpnStatus.
 */
package com.ixreren.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import de.blinkt.openvpn.core.VpnStatus;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {

    @Test
    public void opensLoginAfterThreeSecondsWhenNobodyIsLoggedIn() {
        // Idles to 2900 ms after start, counting the time setup took; nothing starts yet, and 200
        // ms more, to 3100, starts LoginPage, so the delay lies in between.
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(SplashScreen.class).setup();
        // the splash animation has run its course meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2900 - SystemClock.uptimeMillis()));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginPage.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void opensConnectServerWithTheTunnelStateWhenLoggedIn() {
        // A stored login of yes picks ConnectServer instead of LoginPage.
        sp.setLogin("yes");
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = nextStarted();
        assertEquals(ConnectServer.class.getName(), intent.getComponent().getClassName());
        assertEquals("no", intent.getStringExtra("checkconnection"));

        // With the tunnel reported connected, a new splash passes yes.
        VpnStatus.updateStateString(VpnStatus.CONNECTED);
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("yes", nextStarted().getStringExtra("checkconnection"));
    }
}
