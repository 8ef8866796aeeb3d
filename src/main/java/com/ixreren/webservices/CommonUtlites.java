/*
 * Static helpers shared across screens: switching the app's locale, testing for an active Wi-Fi or
 * mobile network, and building a full-screen dialog or a centered message box. They keep no state,
 * and each acts only on the context or activity passed in.
 */
package com.ixreren.webservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixreren.vpn.R;

import java.util.Locale;

public class CommonUtlites {

    public static void setLocale(Activity activity, String languageCode)
    {
        // Locale.setDefault also changes the process-wide default, so number and date formatting
        // follow the new language too.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new android.content.res.Configuration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources()
                .getDisplayMetrics());
        // Both the base and application resources are updated, so strings loaded through either
        // context use the new locale; views already inflated keep their old text.
        activity.getApplicationContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Null means there is no active network. Only Wi-Fi and mobile types count, so any other
        // active type returns false.
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    public static Dialog getDialog(Context context, final int layout) {
        // The translucent theme plus MATCH_PARENT width and height make the dialog cover the whole
        // screen, dimmed to 0.7 behind it. It is already shown on return, and the caller must
        // dismiss it.
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();
        return mDialog;

    }

    public static void showMessage(Context context, String message) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Dims the screen behind the centered, wrap-content box to half strength; a touch outside
        // the box also dismisses it.
        lp.dimAmount = 0.5f;
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The platform requires this feature request before setContentView below, or it throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setAttributes(lp);


// View Bindings
        final View view = inflater.inflate(R.layout.commomdialog, null);
        mDialog.setContentView(view);
        mDialog.show();
        final TextView tvDetail, tvOk;
        tvOk = view.findViewById(R.id.tvOk);
        tvDetail = view.findViewById(R.id.tvDetail);
        tvDetail.setText(message);


// Button click events
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

}
