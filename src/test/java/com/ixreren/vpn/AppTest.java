package com.ixreren.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixreren.webservices.APIExecutor;
import com.ixreren.webservices.SparkSharedPreferences;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import provider.ProviderServer;

/** Runs the app under Robolectric against the provider stand-in, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ProviderServer provider;
    Application app;
    SparkSharedPreferences sp;
    ConnectivityManager connectivity;
    NetworkInfo network;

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
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = connectivity.getActiveNetworkInfo();
        VpnStatus.updateStateString(VpnStatus.NOPROCESS);
        // Android hands the engine's binder to bindService; here Robolectric does.
        OpenVPNService service = Robolectric.setupService(OpenVPNService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), service.onBind(null));
    }

    /** Screens keep polling after their test; they must find the network as a test found it. */
    @After
    public void tearDown() {
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    void goOffline() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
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

    /** Clicks a view and runs what the click posts (ButterKnife takes clicks again only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest dialog that CommonUtlites.showMessage showed. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tvDetail)).getText().toString();
    }

    /** A token for the stand-in's account, through the app's own API client. */
    static String token() throws IOException {
        RequestBody user = RequestBody.create(MediaType.parse("multipart/form-data"), "demo");
        RequestBody password = RequestBody.create(MediaType.parse("multipart/form-data"), "demo-pass");
        return APIExecutor.getApiService().calledlogin(user, password).execute().body().get("message").getAsString();
    }

    /** The provider's locations, read as ConnectServer reads them. */
    static ArrayList<CountrydetailsModel> locations() throws IOException {
        JsonObject body = APIExecutor.getApiService().calledlocations().execute().body();
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(body.get("locations"), CountrydetailsModel[].class)));
    }

    /** ConnectServer with the list, as CountryLists opens it: behind the expiry check. */
    Intent withLocations() throws IOException {
        return new Intent(app, ConnectServer.class).putExtra("CountryName", locations());
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
