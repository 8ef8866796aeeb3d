/*
 * Drives the account screens under Robolectric against the provider server that AppTest starts
 * locally: sign-in and its failures, the purchase link, the expiry redirect, the default location,
 * the one-time VPN prompt and logout. Outcomes are read from the preferences sp, the latest
 * dialog's text and the next started intent. Where a provider reply matters, await runs the main
 * looper until its condition holds.
 */
package com.ixreren.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVpnService;

public class AccountJobsTest extends AppTest {

    /**
     * Builds a new LoginPage on each call, so field errors never carry over from an earlier call;
     * the page is returned so a test can read them.
     */
    LoginPage signIn(String username, String password) {
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        login.emailEdt.setText(username);
        login.passwordEdt.setText(password);
        click(login.signInBtn);
        return login;
    }

    @Test
    public void loginWithAListedAccountStoresItAndOpensConnectServer() throws Exception {
        signIn("demo", "demo-pass");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ConnectServer.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("demo", sp.getUsername(""));
        assertEquals("demo-pass", sp.getPassword(""));
        // The token's value isn't fixed, so only its length of 36 characters is checked.
        assertEquals(36, sp.getToken("").length());
        assertEquals("yes", sp.getLogin(""));
        assertEquals("yes", sp.getFirstlogin(""));
    }

    @Test
    public void emptyFieldsSetTheFieldErrorAndSendNothing() {
        // A username of a single space still gets the username error, so whitespace alone counts
        // as empty.
        LoginPage login = signIn(" ", "demo-pass");
        assertEquals(app.getString(R.string.please_enter_usernamee), login.emailEdt.getError().toString());
        login = signIn("demo", "");
        // This is a new page, so only the password field is flagged.
        assertNull(login.emailEdt.getError());
        assertEquals(app.getString(R.string.please_enter_password), login.passwordEdt.getError().toString());
        assertEquals(android.view.View.GONE, login.spin_kit.getVisibility());
    }

    @Test
    public void loginFailuresShowTheirDialog() throws Exception {
        signIn("demo", "wrong");
        await(() -> app.getString(R.string.login_failed).equals(dialogText()));

        // APIExecutor reads this property on each getApiService call, so the next sign-in reaches
        // a path the provider doesn't serve.
        System.setProperty("api.base.url", "http://127.0.0.1:" + provider.port() + "/missing/");
        signIn("demo", "demo-pass");
        await(() -> app.getString(R.string.something_went_wrong).equals(dialogText()));

        goOffline();
        signIn("demo", "demo-pass");
        // No await here: offline, the dialog is already up right after the click.
        assertEquals(app.getString(R.string.check_internet_connection), dialogText());
        assertNull(nextStarted());
    }

    @Test
    public void purchaseAccountOpensTheProvidersPage() {
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        click(login.findViewById(R.id.purchaseaccountBtn));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
    }

    @Test
    public void expiredAccountIsSentToLoginWhichSaysSo() throws Exception {
        // A real token for the demo account; ConnectServer's expiry check answers it by sending
        // the user to LoginPage with an expire extra.
        sp.setToken(token());
        Robolectric.buildActivity(ConnectServer.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(LoginPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("expire", intent.getStringExtra("expire"));

        // LoginPage opened with that intent shows the account_has_been dialog.
        Robolectric.buildActivity(LoginPage.class, intent).setup();
        assertEquals(app.getString(R.string.account_has_been), dialogText());
    }

    @Test
    public void locationsMakeTheFirstTheDefault() throws Exception {
        ConnectServer screen = Robolectric.buildActivity(ConnectServer.class).setup().get();
        // the expiry check answers too, and sends the user to login
        await(() -> !sp.getUrl("").isEmpty() && shadowOf(app).peekNextStartedActivity() != null);
        // The first of three locations becomes the default: its name, its flag, its index "0" as
        // check id and its profile url are stored.
        assertEquals("Germany - Frankfurt", screen.connectedCountryTxt.getText().toString());
        assertEquals(3, screen.locations.size());
        assertEquals(R.drawable.de, shadowOf(screen.flagimageView.getDrawable()).getCreatedFromResId());
        assertEquals("Germany - Frankfurt", sp.getCountryName(""));
        assertEquals("de", sp.getFlagname(""));
        assertEquals("0", sp.getCheckId(""));
        assertEquals("http://127.0.0.1:" + provider.port() + "/profiles/de-fra.ovpn", sp.getUrl(""));
    }

    @Test
    public void vpnPermissionIsAskedOnceAfterALogin() throws Exception {
        // Makes VpnService.prepare return this intent, as it does while the user hasn't granted
        // VPN permission, so the screen has to start it.
        Intent prompt = new Intent("android.net.vpn.PROMPT");
        ShadowVpnService.setPrepareResult(prompt);
        sp.setFirstlogin("yes");
        Robolectric.buildActivity(ConnectServer.class, withLocations()).setup();
        assertEquals(prompt.getAction(), nextStarted().getAction());
        // Asking sets firstlogin to no, so the second screen below starts nothing.
        assertEquals("no", sp.getFirstlogin(""));

        Robolectric.buildActivity(ConnectServer.class, withLocations()).setup();
        assertNull(nextStarted());
    }

    /**
     * Logs the demo account in with token, opens ConnectServer with the list and taps logout,
     * which must open the confirmation dialog.
     */
    ConnectServer logout(String token) throws Exception {
        sp.setToken(token);
        sp.setUsername("demo");
        ConnectServer screen = Robolectric.buildActivity(ConnectServer.class, withLocations()).setup().get();
        click(screen.findViewById(R.id.logoutIcon));
        assertNotNull(screen.dialog);
        return screen;
    }

    @Test
    public void logoutAsksThenClearsTheAccountAndOpensLogin() throws Exception {
        ConnectServer screen = logout(token());
        click(screen.dialog.findViewById(R.id.tvNo));
        assertTrue(!screen.dialog.isShowing());

        click(screen.findViewById(R.id.logoutIcon));
        click(screen.dialog.findViewById(R.id.tvYes));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginPage.class.getName(), nextStarted().getComponent().getClassName());
        // Yes clears the stored username, sets firstlogin to no, opens LoginPage and finishes the
        // screen.
        assertEquals("", sp.getUsername(""));
        assertEquals("no", sp.getFirstlogin(""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutWithAnUnknownTokenFails() throws Exception {
        // The provider doesn't know this token, so logout fails with the logout_failed dialog and
        // the username stays stored.
        ConnectServer screen = logout("unknown");
        click(screen.dialog.findViewById(R.id.tvYes));
        await(() -> app.getString(R.string.logout_failed).equals(dialogText()));
        assertEquals("demo", sp.getUsername(""));
    }
}
