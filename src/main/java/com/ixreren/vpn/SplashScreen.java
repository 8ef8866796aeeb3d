/*
 * Shows an animated splash image for three seconds, then routes the user. When the stored login
 * flag is not "yes" it opens LoginPage; otherwise it opens ConnectServer with a "checkconnection"
 * extra of "yes" or "no", depending on whether a VPN is active. The delayed step runs on a Handler
 * created in onCreate, and onDestroy removes it so no screen is launched after this one is gone.
 * Each path calls finish, so Back does not return to the splash.
 */
package com.ixreren.vpn;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.webservices.SparkSharedPreferences;

import de.blinkt.openvpn.core.VpnStatus;

public class SplashScreen extends AppCompatActivity{

    SparkSharedPreferences sp;
    Handler handler;

    @BindView(R.id.splashscreen)
    ImageView splashscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        ButterKnife.bind(this);


        try {

            // Only API 26 is left with an unspecified orientation; every other version is held in
            // portrait.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

           sp= SparkSharedPreferences.getInstance(getApplicationContext());



            Animation startAnimation = AnimationUtils.loadAnimation(this,R.anim.anim);
            splashscreen.startAnimation(startAnimation);

            handler=new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // A missing flag yields the empty default, which is not "yes", so a fresh
                    // install goes to the login screen.
                    if (sp.getLogin("").equals("yes")) {

                        checkStatus();


                    } else {


                        Intent intent = new Intent(SplashScreen.this,LoginPage.class);
                        startActivity(intent);
                        finish();


                    }
                }
            };

            // The Handler was created on the main thread, so the routing runnable also runs there,
            // 3000 ms later.
            handler.postDelayed(runnable,3000);


        }catch (Exception e){

            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler, including the
        // delayed routing step.
        handler.removeCallbacksAndMessages(null);
    }

  public void checkStatus(){

      // Both branches open the same screen; only the extra differs, telling ConnectServer whether
      // a tunnel is already up.
      if (!VpnStatus.isVPNActive()){

          Intent intent = new Intent(SplashScreen.this, ConnectServer.class);
          intent.putExtra("checkconnection","no");
          startActivity(intent);
          finish();


      }
      else{

          Intent intent = new Intent(SplashScreen.this, ConnectServer.class);
          intent.putExtra("checkconnection","yes");
          startActivity(intent);
          finish();


      }


  }


}
