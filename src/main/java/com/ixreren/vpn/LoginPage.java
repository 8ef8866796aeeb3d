/*
 * Takes a username and password, checks the network and that neither field is empty, then posts
 * both as multipart form parts through APIExecutor's service. The response callback hides the
 * spinner. When the JSON body's "status" is "success", it opens ConnectServer, saves the username,
 * the password, the "message" value as token and a logged-in flag in SparkSharedPreferences, and
 * closes this screen; every other outcome shows a message. A non-empty "expire" intent extra shows
 * an account message on open, and a separate button opens a web page in the browser.
 */
package com.ixreren.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixreren.webservices.APIExecutor;
import com.ixreren.webservices.CommonUtlites;
import com.ixreren.webservices.LogUtils;
import com.ixreren.webservices.SparkSharedPreferences;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPage extends AppCompatActivity {

    @BindView(R.id.emailEdt)
    EditText emailEdt;
    @BindView(R.id.passwordEdt)
    EditText passwordEdt;
    @BindView(R.id.signInBtn)
    TextView signInBtn;
    @BindView(R.id.spin_kit)
    SpinKitView spin_kit;
    SparkSharedPreferences sp;
    Context context;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginpage);
        ButterKnife.bind(this);
        // Portrait on every version except API 26 (O), matching the other screens.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        activity = this;
        sp = SparkSharedPreferences.getInstance(getApplicationContext());
        // The message appears only when "expire" is present and non-empty; a null or "" value
        // opens the screen silently.
        if (getIntent() != null && getIntent().getStringExtra("expire") != null) {
            if (!getIntent().getStringExtra("expire").equalsIgnoreCase("")) {
                CommonUtlites.showMessage(context, "" + getResources().getString(R.string.account_has_been));
            }
        }
    }

    @OnClick(R.id.purchaseaccountBtn)
    public void setpurchaseaccountBtn() {
        try {
            // Opened through ACTION_VIEW; the catch covers a device with no app that can handle
            // the link, which throws ActivityNotFoundException.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example"));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.signInBtn)
    public void setSignInBtn() {
        // Connectivity is checked before the fields. The spinner appears only when both pass, and
        // only calledLoginApi's paths hide it again.
        if (CommonUtlites.checkConnection(context)) {
            if (validate()) {
                spin_kit.setVisibility(View.VISIBLE);
                calledLoginApi();
            }
        } else {
            CommonUtlites.showMessage(context, "" + getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Checks the fields in order, username first, so only the first empty one gets an error.
     * Whitespace-only text counts as empty, but the untrimmed text is what gets sent.
     */
    private boolean validate() {
        if (emailEdt.getText().toString().trim().isEmpty()) {
            emailEdt.setError("" + getResources().getString(R.string.please_enter_usernamee));
            return false;
        } else if (passwordEdt.getText().toString().trim().isEmpty()) {
            passwordEdt.setError("" + getResources().getString(R.string.please_enter_password));
            return false;
        } else {
            return true;
        }
    }

    private void calledLoginApi() {
        try {
            // Both values are sent as multipart form parts holding the raw, untrimmed text.
            RequestBody username = RequestBody.create(MediaType.parse("multipart/form-data"), emailEdt.getText().toString());
            RequestBody password = RequestBody.create(MediaType.parse("multipart/form-data"), passwordEdt.getText().toString());
            LogUtils.errorLog("Login Request", "" + emailEdt.getText().toString());
            Call<JsonObject> getLogin = APIExecutor.getApiService().calledlogin(username, password);
            LogUtils.errorLog("Login url", "" + getLogin.request().url());
            // enqueue runs the request asynchronously, and Retrofit on Android delivers callbacks
            // on the main thread, so views are changed directly inside them.
            getLogin.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        spin_kit.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // get returns null when a key is absent; the exception that
                                // follows lands in the catch below, which hides the spinner and
                                // only logs.
                                String status = response.body().get("status").getAsString();
                                String message = response.body().get("message").getAsString();
                                // Only the exact string "success" counts, and on success the
                                // server's "message" value is kept as the token.
                                if (status.equals("success")) {
                                    Intent intent = new Intent(LoginPage.this, ConnectServer.class);
                                    startActivity(intent);
                                    sp.setUsername(emailEdt.getText().toString());
                                    sp.setPassword(passwordEdt.getText().toString());
                                    sp.setToken(message);
                                    sp.setLogin("yes");
                                    // Sets the first-login flag to "yes" unless it already reads
                                    // "no", so a stored "no" survives later logins.
                                    if (!sp.getFirstlogin("").equals("no")) {
                                        sp.setFirstlogin("yes");
                                    }
                                    // Finishing removes the login screen, so back from
                                    // ConnectServer does not return here.
                                    finish();
                                } else {
                                    CommonUtlites.showMessage(context, "" + getResources().getString(R.string.login_failed));
                                }
                            } else {
                                CommonUtlites.showMessage(context, "" + getResources().getString(R.string.login_failed));
                            }
                        } else {
                            // A non-2xx HTTP status gets the general error message rather than the
                            // login-failed one.
                            CommonUtlites.showMessage(context, "" + getResources().getString(R.string.something_went_wrong));
                        }
                    } catch (Exception e) {
                        spin_kit.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    try {
                        Log.e("login response", "failure");
                        spin_kit.setVisibility(View.GONE);
                        CommonUtlites.showMessage(context, "" + getResources().getString(R.string.something_went_wrong));
                    } catch (Exception e) {
                        spin_kit.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // If building or enqueueing the request throws, no callback will run, so the spinner
            // is hidden here.
            spin_kit.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
