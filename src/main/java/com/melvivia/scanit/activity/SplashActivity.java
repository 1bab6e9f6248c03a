package com.melvivia.scanit.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melvivia.scanit.R;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.core.helper.ActivityRedirector;

/**
 * A full-screen splash that hands over to MainActivity after 2000 ms.
 */
public class SplashActivity extends AppCompatActivity {
    public RelativeLayout splashLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        /* For making activity full screen */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /* Set activity layout */
        setContentView(R.layout.activity_splash);

        /* Reference the root layout in xml */
        splashLayout = (RelativeLayout) findViewById(R.id.splashBody);


        //wait 2 seconds and then open the main screen
        splashLayout.postDelayed(new Runnable() {
            // Posting to the layout runs this on the main thread once the delay has passed.
            @Override
            public void run() {
                /* Start the Main-Activity after 2 seconds. */
                ActivityRedirector.getInstance().redirectTo(SplashActivity.this, MainActivity.class, true);
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
