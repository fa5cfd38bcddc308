/*
 * Shows a static About Us screen with a banner ad. onCreate records a screen-view event, titles
 * the shared toolbar layout and hides its camera and menu buttons. onResume requests a fresh
 * banner every time the screen returns to the foreground. The ad listener shows the banner once an
 * ad loads and hides it when the ad closes or fails, logging a readable reason from
 * getErrorReason.
 */
package com.example.ninesol1.galleryapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ninesol1.galleryapp.Analytics.AnalyticSingaltonClass;
import com.example.ninesol1.galleryapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutUsActivity extends AppCompatActivity {

    AdView adView;
    private AdRequest adRequest;
    AnalyticSingaltonClass analyticSingaltonClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        analyticSingaltonClass = new AnalyticSingaltonClass(this);
        analyticSingaltonClass.sendScreenAnalytics(this,"About Us screen");
        LinearLayout linearLayout = findViewById(R.id.toolbar_aboutUs);
        TextView toolbarTextView = linearLayout.findViewById(R.id.title);
        toolbarTextView.setText("About Us");
        // adView must be bound here because loadBanner, run from onResume, uses it, and onResume
        // always follows onCreate.
        adView = findViewById(R.id.adview_);

        ImageButton cameraBtn = linearLayout.findViewById(R.id.camera_icon);
        cameraBtn.setVisibility(View.GONE);

        ImageView menuBtn = linearLayout.findViewById(R.id.ic_menu);
        menuBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBanner();
    }

    /**
     * Builds a new request on each call, so every resume starts a new load; the listener is set
     * again each time, so only the latest one reacts.
     */
    public  void  loadBanner()
    {
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The code is turned into a label only for the debug log; the banner is hidden
                // whatever the reason.
                Log.d("Log", "onAdFailedToLoad: " + getErrorReason(i));

                //0- Internal Error,1-Invalid Request. 2- NetworkError,3- No Fill.
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Maps the four known ad error codes to short labels and returns the empty string for any
     * other code, e.g. ERROR_CODE_NO_FILL gives "No fill".
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }
}
