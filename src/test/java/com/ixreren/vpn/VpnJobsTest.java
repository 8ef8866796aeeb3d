/*
 * Exercises the tunnel screens under Robolectric: picking a location in CountryLists, connecting
 * and disconnecting from ConnectServer through the OpenVPN engine, failed credentials and
 * downloads, the status poll's timer thread, changing server, searching the list, the back paths,
 * Hebrew layout, resuming a connected screen and logging out with a tunnel up. Tunnel state is
 * read from VpnStatus, which the engine sets, and from the screen's connectcheck label, which its
 * poll updates; most tests therefore wait on that label with awaitLabel. Drawables and rows are
 * compared through Robolectric shadows by their resource ids.
 */
package com.ixreren.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixreren.webservices.CommonUtlites;

import de.blinkt.openvpn.core.VpnStatus;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VpnJobsTest extends AppTest {

    /**
     * The resource id the view's drawable was loaded from, so flags and icons can be compared with
     * R.drawable ids.
     */
    static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call opens a new CountryLists with the provider's locations as its CountryName extra.
     */
    CountryLists countryLists() throws Exception {
        Intent intent = new Intent(app, CountryLists.class).putExtra("CountryName", locations());
        return Robolectric.buildActivity(CountryLists.class, intent).setup().get();
    }

    /** The list's rows, laid out as they show. */
    static List<View> rows(CountryLists list) throws InterruptedException {
        RecyclerView recycler = list.RecyclerCountryList;
        // Waits until no layout is pending, so the children are the rows as laid out; only
        // laid-out rows are returned.
        await(() -> !recycler.isLayoutRequested());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    static String label(View row) {
        return ((TextView) row.findViewById(R.id.countryName)).getText().toString();
    }

    /** Taps the row of the Netherlands in the list and opens the ConnectServer that it asks for. */
    ConnectServer chooseNetherlands() throws Exception {
        // Credentials are stored before the tap; without them the engine reports an auth failure
        // instead of connecting.
        sp.setUsername("demo");
        sp.setPassword("demo-pass");
        // Row 1 is the Netherlands in the provider's order, and tapping its checkbox starts
        // ConnectServer with that choice.
        click(rows(countryLists()).get(1).findViewById(R.id.checkbox));
        Intent intent = nextStarted();
        assertEquals(ConnectServer.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the activity from it.
        return Robolectric.buildActivity(ConnectServer.class, intent).setup().get();
    }

    static void awaitLabel(ConnectServer screen, String connectcheck) throws InterruptedException {
        // The labels differ in case: "Disconnect" follows a tap that stops the tunnel or the state
        // turning NOPROCESS, "disconnect" an auth failure or a tap while offline.
        await(() -> screen.connectcheck.getText().toString().equals(connectcheck));
    }

    @Test
    public void choosingACountryConnectsThroughItsProfile() throws Exception {
        ConnectServer screen = chooseNetherlands();
        assertEquals("Netherlands - Amsterdam", screen.connectedCountryTxt.getText().toString());
        assertEquals(R.drawable.nl, drawableOf(screen.flagimageView));
        assertEquals("Netherlands - Amsterdam", sp.getCountryName(""));
        assertEquals("nl", sp.getFlagname(""));
        // The check id is the row's index as a string, 1 for the second row.
        assertEquals("1", sp.getCheckId(""));
        awaitLabel(screen, "Connected");
        assertEquals(app.getString(R.string.connected), screen.connectingText.getText().toString());
        assertEquals(R.drawable.connecticon, drawableOf(screen.connectImage));
        // The downloaded profile lands in privacy.ovpn in the cache dir, and its remote line names
        // the chosen server.
        String profile = new String(Files.readAllBytes(new File(app.getCacheDir(), "privacy.ovpn").toPath()));
        assertTrue(profile.contains("remote nl-ams."));
        assertTrue(VpnStatus.isVPNActive());
    }

    @Test
    public void withoutCredentialsTheEngineRefusesAndTheScreenShowsDisconnected() throws Exception {
        // The first location's profile but no stored credentials: the engine sets AUTH_FAILED and
        // the screen shows disconnected.
        ConnectServer screen = Robolectric.buildActivity(ConnectServer.class,
                withLocations().putExtra("url", locations().get(0).endPoints.openVPN.get(0).url)).setup().get();
        awaitLabel(screen, "disconnect");
        assertTrue(VpnStatus.isVPNActiveAuthFailed());
        assertEquals(app.getString(R.string.disconnected), screen.connectingText.getText().toString());
        assertEquals(R.drawable.disconnectedicon, drawableOf(screen.connectImage));
    }

    @Test
    public void aFailedProfileDownloadSaysSoAndShowsDisconnected() throws Exception {
        // A path the provider doesn't serve, so the profile download fails.
        String missing = "http://127.0.0.1:" + provider.port() + "/profiles/missing.ovpn";
        ConnectServer screen = Robolectric.buildActivity(ConnectServer.class, withLocations().putExtra("url", missing)).setup().get();
        // The spinner hides once the download's error has arrived.
        await(() -> screen.spin_kit.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.disconnected), screen.connectingText.getText().toString());
        assertEquals(app.getString(R.string.something_went_wrong), dialogText());
    }

    /**
     * Counts live threads named Timer-, the default name of java.util.Timer threads, to watch the
     * screen's poll.
     */
    static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void statusPollingKeepsOneTimerThatStopsWithTheScreen() throws Exception {
        long before = timerThreads();
        ActivityController<ConnectServer> controller = Robolectric.buildActivity(ConnectServer.class,
                withLocations().putExtra("url", locations().get(0).endPoints.openVPN.get(0).url)).setup();
        ConnectServer screen = controller.get();
        awaitLabel(screen, "disconnect");
        click(screen.connectImage);
        awaitLabel(screen, "disconnect");
        // A second tap while the poll runs adds no timer: exactly one more than before the screen
        // opened.
        assertEquals(before + 1, timerThreads());
        controller.destroy();
        // Destroying the screen cancels its timer, but the thread ends a little later, hence the
        // wait.
        await(() -> timerThreads() == before);
    }

    @Test
    public void tappingWhenConnectedDisconnectsAndTappingAgainConnects() throws Exception {
        ConnectServer screen = chooseNetherlands();
        awaitLabel(screen, "Connected");
        click(screen.connectImage);
        awaitLabel(screen, "Disconnect");
        assertFalse(VpnStatus.isVPNActive());
        assertEquals(R.drawable.disconnectedicon, drawableOf(screen.connectImage));

        click(screen.connectImage);
        awaitLabel(screen, "Connected");
        assertTrue(VpnStatus.isVPNActive());
    }

    @Test
    public void offlineTheTapSaysSoAndTheTunnelComesDown() throws Exception {
        ConnectServer screen = chooseNetherlands();
        awaitLabel(screen, "Connected");
        goOffline();
        click(screen.connectImage);
        // Offline, the tap shows the connectivity dialog at once, and the tunnel is stopped after
        // it.
        assertEquals(app.getString(R.string.check_internet_connection), dialogText());
        await(() -> !VpnStatus.isVPNActive());
        awaitLabel(screen, "disconnect");
        assertEquals(app.getString(R.string.disconnected), screen.connectingText.getText().toString());
    }

    @Test
    public void changeServerDisconnectsAndOpensTheList() throws Exception {
        ConnectServer screen = chooseNetherlands();
        awaitLabel(screen, "Connected");
        click(screen.changeServer);
        Intent intent = nextStarted();
        assertEquals(CountryLists.class.getName(), intent.getComponent().getClassName());
        // The same three locations go on to CountryLists as its CountryName extra, and
        // ConnectServer finishes while the tunnel comes down.
        assertEquals(3, ((List<?>) intent.getSerializableExtra("CountryName")).size());
        assertTrue(screen.isFinishing());
        await(() -> !VpnStatus.isVPNActive());
    }

    @Test
    public void countryListShowsFiltersAndChecksTheStoredChoice() throws Exception {
        // Check id 2 marks the third row as the stored choice, so only its checkbox is ticked.
        sp.setCheckId("2");
        CountryLists list = countryLists();
        List<View> rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals("Germany - Frankfurt", label(rows.get(0)));
        assertEquals(R.drawable.de, drawableOf(rows.get(0).findViewById(R.id.flagimage)));
        assertTrue(((CheckBox) rows.get(2).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) rows.get(0).findViewById(R.id.checkbox)).isChecked());

        // Search matches part of the name whatever its case: AMSTER finds Amsterdam, united finds
        // United States, and an empty query brings all three rows back.
        list.edtSearch.setText("AMSTER");
        await(() -> list.countryListAdapter.getItemCount() == 1);
        assertEquals("Netherlands - Amsterdam", label(rows(list).get(0)));
        list.edtSearch.setText("united");
        await(() -> list.countryListAdapter.getItemCount() == 1);
        assertEquals("United States - New York", label(rows(list).get(0)));
        list.edtSearch.setText("");
        await(() -> list.countryListAdapter.getItemCount() == 3);
    }

    @Test
    public void backFromTheListReturnsToConnectServer() throws Exception {
        // Both the back icon and system back start ConnectServer, and the list finishes.
        click(countryLists().backIcon);
        assertEquals(ConnectServer.class.getName(), nextStarted().getComponent().getClassName());
        CountryLists list = countryLists();
        list.onBackPressed();
        assertEquals(ConnectServer.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void setLocaleSwitchesTheLanguageAndHebrewTurnsTheBackIcon() throws Exception {
        assertEquals(0f, countryLists().backIcon.getRotation(), 0f);
        CountryLists list = countryLists();
        // setLocale changes both Locale's default and the application's configuration, so the
        // switch outlasts this list and a list opened afterwards shows the back icon turned 180
        // degrees.
        CommonUtlites.setLocale(list, "iw");
        assertEquals("iw", Locale.getDefault().getLanguage());
        assertEquals("iw", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals(180f, countryLists().backIcon.getRotation(), 0f);
    }

    @Test
    public void resumeShowsTheStoredConnectionAndFollowsTheTunnel() throws Exception {
        // Stored country and flag, a CONNECTED state and checkconnection yes make the screen show
        // the connection at once, with no wait.
        sp.setCountryName("United States - New York");
        sp.setFlagname("us");
        VpnStatus.updateStateString(VpnStatus.CONNECTED);
        Intent intent = withLocations().putExtra("checkconnection", "yes");
        ConnectServer screen = Robolectric.buildActivity(ConnectServer.class, intent).setup().get();
        assertEquals("Connected", screen.connectcheck.getText().toString());
        assertEquals(app.getString(R.string.connected), screen.connectingText.getText().toString());
        assertEquals("United States - New York", screen.connectedCountryTxt.getText().toString());
        assertEquals(R.drawable.us, drawableOf(screen.flagimageView));

        // When the tunnel then stops, the poll moves the label to Disconnect.
        VpnStatus.updateStateString(VpnStatus.NOPROCESS);
        awaitLabel(screen, "Disconnect");
    }

    @Test
    public void logoutWithATunnelStopsItAndThePollFinishesTheLogout() throws Exception {
        ConnectServer screen = chooseNetherlands();
        // A real token, so the provider accepts the logout.
        sp.setToken(token());
        awaitLabel(screen, "Connected");
        click(screen.findViewById(R.id.logoutIcon));
        click(screen.dialog.findViewById(R.id.tvYes));
        // With a tunnel up, Yes stops it first, and the screen finishes only once the poll finds
        // it down; the token is cleared and firstlogin is set to no.
        await(() -> screen.isFinishing());
        assertFalse(VpnStatus.isVPNActive());
        assertEquals(LoginPage.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", sp.getToken(""));
        assertEquals("no", sp.getFirstlogin(""));
    }

    @Test
    public void backIconFinishesConnectServer() throws Exception {
        ConnectServer screen = Robolectric.buildActivity(ConnectServer.class, withLocations()).setup().get();
        // The back icon just finishes ConnectServer.
        click(screen.backIcon);
        assertTrue(screen.isFinishing());
    }
}
