package com.ixreren.vpn;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.ixreren.webservices.APIExecutor;
import com.ixreren.webservices.CommonUtlites;
import com.ixreren.webservices.LogUtils;
import com.ixreren.webservices.SparkSharedPreferences;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectServer extends AppCompatActivity {
    @BindView(R.id.flagimage)
    ImageView flagimageView;
    @BindView(R.id.connectedCountryTxt)
    TextView connectedCountryTxt;
    @BindView(R.id.connectingText)
    TextView connectingText;
    @BindView(R.id.changeServer)
    CardView changeServer;
    @BindView(R.id.connectImage)
    ImageView connectImage;
    static boolean premiumServers;
    protected OpenVPNService mService;
    @BindView(R.id.spin_kit1)
    SpinKitView spin_kit1;
    @BindView(R.id.spin_kit)
    SpinKitView spin_kit;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.connectcheck)
    TextView connectcheck;
    Context context;
    Dialog dialog;
    SparkSharedPreferences sp;
    ArrayList<CountrydetailsModel> locations = new ArrayList<>();
    Handler handler;
    Timer timer;
    String flagname;

    private boolean premiumStage = true;
    private int percentDownload = 0;
    String checkconnection = "";
    String checkId = "";
    String countryName = "";
    String url = "";

    boolean logoutdisconnect = false;

    /**
     * Manages the binding state of the OpenVPNService.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        /**
         * Called when the OpenVPN service is connected.
         * Casts the service binder, retrieves the service, and disconnects the VPN.
         *
         * @param className The component name of the service.
         * @param service   The IBinder of the service.
         */
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds because every bindService call in this class targets
            // OpenVPNService.class.
            OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
            mService = binder.getService();
            // Binding is asynchronous, so a disconnectVpn() made right after bindService() may
            // still find mService null and only mark the profile disconnected. The stop is
            // repeated here once the binder arrives. As a result every bind through mConnection
            // ends in a disconnect, so this connection must not be used for any other purpose.
            disconnectVpn();
        }

        /**
         * Called when the OpenVPN service is disconnected.
         * Resets the service reference.
         *
         * @param arg0 The component name of the service.
         */
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connectserver);
        ButterKnife.bind(this);

        /**
         * Sets the requested orientation of the activity.
         * If the device is running Android 8 (API level 26), the orientation is left unspecified.
         * For other devices, it sets the orientation to portrait.
         */
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = ConnectServer.this;
        spin_kit.setVisibility(View.GONE);
        sp = SparkSharedPreferences.getInstance(getApplicationContext());
        try {
            if (getIntent() != null) {
                // Each extra is used only when it is non-null and non-empty. Otherwise the field
                // keeps its "" default and the stored preference is left as it was.
                if (getIntent().getStringExtra("country") != null && !getIntent().getStringExtra("country").equalsIgnoreCase("")) {
                    countryName = getIntent().getStringExtra("country");
                    connectedCountryTxt.setText(countryName);
                    sp.setCountryName("" + countryName);
                }

                if (getIntent().getStringExtra("checkId") != null && !getIntent().getStringExtra("checkId").equalsIgnoreCase("")) {
                    checkId = getIntent().getStringExtra("checkId");
                    sp.setCheckId("" + checkId);
                }

                // A non-empty url extra starts a connection at once, or resets the screen to
                // disconnected when offline. The label is set to "Connecting" first because
                // setconnectImage picks disconnect or connect by comparing this label with
                // "Connected".
                if (getIntent().getStringExtra("url") != null && !getIntent().getStringExtra("url").equalsIgnoreCase("")) {
                    url = getIntent().getStringExtra("url");
                    sp.setUrl("" + url);
                    connectcheck.setText("Connecting");
                    connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnectedicon));
                    if (CommonUtlites.checkConnection(context)) {
                        setconnectImage();
                    } else {
                        checkDisconnection();
                    }
                }

                if (getIntent().getStringExtra("flagname") != null && !getIntent().getStringExtra("flagname").equalsIgnoreCase("")) {
                    flagname = getIntent().getStringExtra("flagname");
                    // getIdentifier returns 0 when no drawable is named flagname, and
                    // getDrawable(0) throws Resources.NotFoundException. The outer catch then
                    // skips every later step of onCreate, including the location load and the VPN
                    // permission prompt.
                    Drawable drawable = getResources().getDrawable(getResources().getIdentifier(flagname,
                            "drawable", getPackageName()));
                    flagimageView.setImageDrawable(drawable);
                    sp.setFlagname("" + flagname);
                }

                // "yes" resumes an existing connection. Country, url and flag are read back from
                // preferences rather than extras, and status polling restarts so the labels follow
                // the live VPN state.
                if (getIntent().getStringExtra("checkconnection") != null && !getIntent().getStringExtra("checkconnection").equalsIgnoreCase("")) {
                    checkconnection = getIntent().getStringExtra("checkconnection");
                    if (checkconnection.equals("yes")) {
                        connectingText.setText("" + getResources().getString(R.string.connected));
                        connectcheck.setText("Connected");
                        connectedCountryTxt.setText(sp.getCountryName(""));
                        url = sp.getUrl("");
                        checkStatus();
                        flagname = sp.getFlagname("");
                        LogUtils.errorLog("test", sp.getCountryName("") + sp.getFlagname("") + sp.getCheckId(""));
                        Drawable drawable = getResources().getDrawable(getResources().getIdentifier(flagname,
                                "drawable", getPackageName()));
                        flagimageView.setImageDrawable(drawable);
                    } else {
                        connectingText.setText("" + getResources().getString(R.string.connect));
                        connectcheck.setText("Connect");
                    }
                }

                if (getIntent().getSerializableExtra("CountryName") != null) {
                    locations = (ArrayList<CountrydetailsModel>) getIntent().getSerializableExtra("CountryName");
                }

            }
            boolean isInternetConnected = CommonUtlites.checkConnection(context);
            if (isInternetConnected) {
                // Locations and the expiry check are fetched only when no list came with the
                // intent, so the expiry check runs only on this path. loaderShow blocks touches
                // until getLocations reaches one of its loaderHide calls.
                if (locations.isEmpty()) {
                    loaderShow();
                    spin_kit1.setVisibility(View.VISIBLE);
                    getLocations();
                    calledExpiresApi();
                }
            } else {
                CommonUtlites.showMessage(context, "" + getResources().getString(R.string.check_internet_connection));
            }

            // VpnService.prepare returns null when permission is already granted. The flag is set
            // to "no" straight away, so the prompt is shown at most once per login, whatever the
            // user answers.
            if (sp.getFirstlogin("").equals("yes")) {
                Intent intent = VpnService.prepare(this);
                if (intent != null) {
                    startActivityForResult(intent, 0);
                }
                sp.setFirstlogin("no");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @OnClick(R.id.changeServer)
    public void setchangeServer() {
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        disconnectVpn();
        Intent countryListsIntent = new Intent(this, CountryLists.class);
        countryListsIntent.putExtra("CountryName", locations);
        startActivity(countryListsIntent);
        finish();
    }

    public void checkStatus() {
        // The Handler binds to the calling thread's looper, so this must be called on the main
        // thread. Timer callbacks run on a background thread and are posted back because showStatus
        // touches views. Polling starts at once and repeats every 100 ms. Each call replaces the
        // Timer of the call before, and onDestroy cancels the last one.
        handler = new Handler();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            showStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 100);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // mService is set once the binder has arrived and the repeated stop has run.
        if (mService != null) {
            unbindService(mConnection);
        }
    }

    /**
     * Overrides the onBackPressed method.
     * Finishes the activity when the back button is pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The backIcon click event handler.
     * Finishes the activity when the backIcon is clicked.
     */
    @OnClick(R.id.backIcon)
    public void setbackIcon() {
        finish();
    }

    /**
     * The logoutIcon click event handler.
     * Displays the logout dialog when the logoutIcon is clicked.
     */
    @OnClick(R.id.logoutIcon)
    public void setlogoutIcon() {
        showlogout();
    }


    /**
     * Handles the click event of the connectImage.
     * If there is an internet connection, it disconnects the VPN when connected,
     * otherwise downloads the profile and starts connecting, updating the UI accordingly.
     */
    @OnClick(R.id.connectImage)
    public void setconnectImage() {
        try {
            boolean isInternetConnected = CommonUtlites.checkConnection(context);
            if (isInternetConnected) {
                // The branch depends on the label text, not on VpnStatus. The comparison is exact
                // and case-sensitive, so "Connecting", "disconnect" and "Disconnect" all take the
                // connect path.
                if (connectcheck.getText().equals("Connected")) {
                    Intent intent = new Intent(this, OpenVPNService.class);
                    intent.setAction(OpenVPNService.START_SERVICE);
                    bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                    disconnectVpn();

                } else {
                    // The tunnel starts only after the profile finishes downloading. Polling
                    // starts now, so the label stays "Connecting" until VpnStatus leaves the
                    // disconnected state or the download fails.
                    downloadOvpnFile();
                    checkStatus();
                    connectingText.setText(getResources().getString(R.string.connecting));
                    connectcheck.setText("Connecting");
                    spin_kit.setVisibility(View.VISIBLE);
                }
            } else {
                CommonUtlites.showMessage(context, "" + getResources().getString(R.string.check_internet_connection));
                checkDisconnection();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Checks the disconnection status of the VPN connection and updates the UI accordingly.
     * Disconnects the VPN if necessary, and sets the text and image resources based on the VPN status.
     */
    public void checkDisconnection() {

        // Status is read again after the stop request, so the second block also resets the UI once
        // the stop has taken effect.
        if (!VpnStatus.isVPNActiveDisconnect()) {
            Intent intent = new Intent(context, OpenVPNService.class);
            intent.setAction(OpenVPNService.START_SERVICE);
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            disconnectVpn();
            connectingText.setText(getResources().getString(R.string.disconnected));
            connectcheck.setText("disconnect");
            connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnectedicon));

        }
        if (VpnStatus.isVPNActiveDisconnect()) {
            connectingText.setText(getResources().getString(R.string.disconnected));
            connectcheck.setText("disconnect");
            connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnectedicon));
        }
    }

    /**
     * Retrieves the list of locations from the API.
     * Parses the response and populates the locations ArrayList.
     * Sets the flag image and country name on the UI accordingly.
     */
    private void getLocations() {
        try {
            Call<JsonObject> initiateCall = APIExecutor.getApiService().calledlocations();
            LogUtils.errorLog("url", "" + initiateCall.request().url());
            initiateCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call,
                                       Response<JsonObject> response) {
                    try {
                        LogUtils.errorLog("response", "" + response.body());
                        if (response.body() != null) {
                            GsonBuilder builder = new GsonBuilder();
                            builder.setDateFormat("M/d/yy hh:mm a");
                            Gson gson = builder.create();
                            locations = new ArrayList<>(Arrays.asList(gson.fromJson(response.body().get("locations"), CountrydetailsModel[].class)));
                            // The first location becomes the default only when nothing is chosen
                            // yet: the label is empty, no connection is being resumed, the list is
                            // non-empty and no country came with the intent.
                            if (connectedCountryTxt.getText().toString().equals("") && !checkconnection.equals("yes") && !locations.isEmpty() && countryName.equals("")) {
                                connectedCountryTxt.setText(locations.get(0).country + " - " + locations.get(0).city);
                                countryName = locations.get(0).country + " - " + locations.get(0).city;
                                flagname = locations.get(0).iso.toLowerCase();
                                Drawable drawable = getResources().getDrawable(getResources().getIdentifier(flagname, "drawable", getPackageName()));
                                flagimageView.setImageDrawable(drawable);
                                sp.setCheckId("0");
                                sp.setCountryName("" + countryName);
                                sp.setFlagname("" + flagname);
                                // An empty endPoints.openVPN list throws here. The catch below
                                // still hides the spinner and the loader, but url stays unset.
                                url = locations.get(0).endPoints.openVPN.get(0).url;
                                sp.setUrl("" + url);
                            }
                            // Every path hides the spinner and calls loaderHide: body, null body,
                            // exception and failure. Without this the window would stay
                            // untouchable.
                            spin_kit1.setVisibility(View.GONE);
                            loaderHide();
                        } else {
                            spin_kit1.setVisibility(View.GONE);
                            loaderHide();
                        }
                    } catch (Exception e) {
                        spin_kit1.setVisibility(View.GONE);
                        loaderHide();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    spin_kit1.setVisibility(View.GONE);
                    loaderHide();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            spin_kit1.setVisibility(View.GONE);
            loaderHide();
            e.printStackTrace();
        }

    }

    /**
     * Callback method to perform actions based on the VPN connection status.
     * Updates the UI elements such as images, text, and spin progress accordingly.
     */
    private void showStatus() {
        try {
            boolean isInternetConnected = CommonUtlites.checkConnection(context);
            if (isInternetConnected) {
                // Auth failure is checked before the disconnected state, so it is shown as
                // disconnected even when VpnStatus does not report a disconnect.
                if (VpnStatus.isVPNActiveAuthFailed()) {
                    connectingText.setText(getResources().getString(R.string.disconnected));
                    connectcheck.setText("disconnect");
                    connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnectedicon));
                    spin_kit.setVisibility(View.GONE);
                } else if (!VpnStatus.isVPNActiveDisconnect()) {
                    connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connecticon));
                    connectingText.setText(getResources().getString(R.string.connected));
                    connectcheck.setText("Connected");
                    spin_kit.setVisibility(View.GONE);
                } else {
                    // logoutdisconnect is set only by the logout dialog. Once a disconnect is
                    // seen, the logout finishes here. Preferences are cleared but firstlogin is
                    // put back to "no" so the VPN permission prompt is not shown again. The flag
                    // is reset so this runs once.
                    if (logoutdisconnect) {
                        startActivity(new Intent(this, LoginPage.class));
                        sp.clear();
                        sp.setFirstlogin("no");
                        finish();
                        logoutdisconnect = false;
                    }
                    // While the label reads "Connecting", a disconnected status is expected
                    // because the download or handshake is still pending, so the UI is not reset.
                    // This branch writes "Disconnect" with a capital D, unlike "disconnect"
                    // elsewhere; it matches neither label compared against.
                    if (!connectcheck.getText().equals("Connecting")) {
                        connectingText.setText(getResources().getString(R.string.disconnected));
                        connectcheck.setText("Disconnect");
                        connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnectedicon));
                        spin_kit.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no internet the VPN is treated as down and torn down through
                // checkDisconnection.
                checkDisconnection();
            }
        } catch (Exception e) {
            spin_kit1.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    /**
     * Downloads the OpenVPN profile from the current URL using the AndroidNetworking library.
     * Sets up an OkHttpClient with appropriate timeout settings and builds a download request.
     * Sets a download progress listener to track the download progress and a download completion
     * listener to handle the completion of the download.
     */
    private void downloadOvpnFile() {
        try {
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The profile is always saved as privacy.ovpn in the cache directory and overwritten
            // on each download. parseOvpnFile reads the same name. Connect, read and write each
            // time out after 60 s.
            AndroidNetworking.download(this.url,
                    getCacheDir().getPath(),
                    "privacy.ovpn")
                    .setTag("downloadOvpn")
                    .setPriority(Priority.MEDIUM)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                            // When the server sends no length, 1,200,000 bytes is assumed. For
                            // example, 300,000 bytes downloaded counts as (300000 * 100) / 1200000
                            // = 25.
                            if (totalBytes <= 0)
                                totalBytes = 1200000;
                            if (premiumServers && premiumStage) {
                                percentDownload = (int) ((bytesDownloaded * 100) / totalBytes);
                            } else {
                                if (percentDownload <= 90)
                                    percentDownload = percentDownload + (int) ((bytesDownloaded * 100) / totalBytes);
                            }

                        }
                    }).startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // During the premium first stage a completed download only clears
                    // premiumStage, and the file is parsed on the next completion. premiumServers
                    // is static, so it is shared by every instance of this screen.
                    if (premiumServers && premiumStage) {
                        premiumStage = false;
                    } else {
                        parseOvpnFile("privacy.ovpn");
                    }
                }

                @Override
                public void onError(ANError error) {
                    connectingText.setText(getResources().getString(R.string.disconnected));
                    connectcheck.setText("disconnect");
                    spin_kit.setVisibility(View.GONE);
                    CommonUtlites.showMessage(context, "" + getResources().getString(R.string.something_went_wrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the content of an OpenVPN configuration file and starts a VPN connection.
     * Reads the file specified by the provided filename, concatenating its content,
     * and then starts a VPN connection using the parsed content along with stored authentication information.
     *
     * @param filename The name of the OpenVPN configuration file to be parsed.
     */
    private void parseOvpnFile(String filename) {
        try (BufferedReader bufferReader = new BufferedReader(new FileReader(getCacheDir().getPath().concat("/").concat(filename)))) {
            String line;
            String profile = "";
            while ((line = bufferReader.readLine()) != null) {
                // Lines are rejoined with "\n", leaving a trailing newline. The whole text goes to
                // OpenVpnApi together with the stored username and password.
                profile = profile + line + "\n";
            }
            bufferReader.readLine();
            OpenVpnApi.startVpn(getApplicationContext(), profile, sp.getUsername(""), sp.getPassword(""));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays a logout confirmation dialog.
     * Sets up the dialog layout, handles user interactions for yes and no buttons,
     * performs the logout action if the user clicks yes after checking the internet connection,
     * and dismisses the dialog if the user clicks no.
     */
    private void showlogout() {
        dialog = CommonUtlites.getDialog(this, R.layout.dialog_logout);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInternetConnected = CommonUtlites.checkConnection(context);
                if (isInternetConnected) {
                    spin_kit1.setVisibility(View.VISIBLE);
                    // The flag is set before the logout call. If the VPN is still up, showStatus
                    // finishes the logout once it sees the disconnect, but only while a
                    // checkStatus timer is running.
                    logoutdisconnect = true;
                    calledLogoutapi();
                    dialog.dismiss();
                } else {
                    CommonUtlites.showMessage(context, "" + getResources().getString(R.string.check_internet_connection));
                }
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Makes an API call to log out the user.
     * Sends a logout request with the user's authorization token,
     * handles the response of the API call,
     * performs necessary actions based on the response,
     * and updates the UI accordingly.
     */
    private void calledLogoutapi() {
        try {
            String token = "Bearer " + sp.getToken("");
            Call<JsonObject> initiateCall = APIExecutor.getApiService().calledlogout(token);
            Log.e("url", "" + initiateCall.request().url());
            initiateCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call,
                                       Response<JsonObject> response) {
                    try {
                        spin_kit1.setVisibility(View.GONE);
                        Log.e("", "" + response);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // A body without "status" or "message" throws here. The outer
                                // catch hides the spinner and shows nothing else.
                                String status = response.body().get("status").getAsString();
                                String message = response.body().get("message").getAsString();
                                Log.e("status", "" + status);
                                if (status.equals("success")) {
                                    // With no active VPN the user goes straight to login.
                                    // Otherwise the tunnel is stopped first and the rest of the
                                    // logout is left to showStatus through logoutdisconnect.
                                    if (!VpnStatus.isVPNActive()) {
                                        Intent intent = new Intent(ConnectServer.this, LoginPage.class);
                                        startActivity(intent);
                                        sp.clear();
                                        sp.setFirstlogin("no");
                                        finish();
                                    } else {
                                        Intent intent = new Intent(context, OpenVPNService.class);
                                        intent.setAction(OpenVPNService.START_SERVICE);
                                        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                                        disconnectVpn();
                                    }
                                } else {
                                    CommonUtlites.showMessage(context, "" + getResources().getString(R.string.logout_failed));
                                }
                            } else {
                                CommonUtlites.showMessage(context, "" + getResources().getString(R.string.something_went_wrong));
                            }
                        } else {
                            CommonUtlites.showMessage(context, "" + getResources().getString(R.string.something_went_wrong));
                        }
                    } catch (Exception e) {
                        spin_kit1.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    try {
                        Log.e("login response", "failure");
                        spin_kit1.setVisibility(View.GONE);
                        CommonUtlites.showMessage(context, "" + getResources().getString(R.string.something_went_wrong));
                    } catch (Exception e) {
                        spin_kit1.setVisibility(View.GONE);

                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            spin_kit1.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Makes an API call to check the expiration status of the VPN service.
     * Sends a request with the user's authorization token,
     * handles the response of the API call,
     * extracts the necessary information from the response,
     * performs actions based on the expiration status,
     * and updates the UI accordingly.
     */
    private void calledExpiresApi() {
        try {
            String token = "Bearer " + sp.getToken("");
            Call<JsonObject> initiateCall = APIExecutor.getApiService().calledexpires(token);
            Log.e("url", "" + initiateCall.request().url());
            initiateCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call,
                                       Response<JsonObject> response) {
                    try {
                        spin_kit1.setVisibility(View.GONE);
                        Log.e("", "" + response);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                try {
                                    // A body that has "username" is treated as a valid account,
                                    // and its values are not used. Otherwise a "status" of "error"
                                    // sends the user to login with an "expire" extra. Any other
                                    // status keeps this screen open.
                                    if (response.body().has("username")) {
                                        String username = response.body().get("username").getAsString();
                                        String expires_at = response.body().get("expires_at").getAsString();
                                    } else {
                                        String status = response.body().get("status").getAsString();
                                        String message = response.body().get("message").getAsString();
                                        if (status.equals("error")) {
                                            Intent intent = new Intent(ConnectServer.this, LoginPage.class);
                                            intent.putExtra("expire", "expire");
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CommonUtlites.showMessage(context, "" + getResources().getString(R.string.something_went_wrong));
                            }
                        } else {
                            CommonUtlites.showMessage(context, "" + getResources().getString(R.string.something_went_wrong));
                        }
                    } catch (Exception e) {
                        spin_kit1.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    try {
                        Log.e("login response", "failure");
                        spin_kit1.setVisibility(View.GONE);
                    } catch (Exception e) {
                        spin_kit1.setVisibility(View.GONE);

                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            spin_kit1.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Disconnects the VPN.
     * Sets the connected VPN profile to the disconnected state,
     * stops the VPN if it is connected,
     * and performs the necessary actions to disconnect the VPN connection.
     */
    public void disconnectVpn() {
        // The profile is marked disconnected even when the service is not bound yet. stopVPN is
        // called only once both the binder and its management interface exist.
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        if (mService != null && mService.getManagement() != null) {
            mService.getManagement().stopVPN(false);
        }
    }


    /**
     * Shows a loader by making the window ignore touch input.
     * This method is typically called when a loading or progress indication needs to be displayed.
     */
    private void loaderShow() {
        // Touch input stays blocked until loaderHide clears this flag, so every path that calls
        // this must reach loaderHide.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Hides the loader by making the window accept touch input again.
     * This method is typically called when the loading or progress indication needs to be hidden.
     */
    private void loaderHide() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


}
