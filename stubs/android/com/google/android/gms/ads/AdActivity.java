// Stand-in for the Google Mobile Ads SDK's AdActivity: shows a full-screen ad, here a blank test
// ad; a tap or Back closes it. The app's manifest declares it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View blankAd = new View(this);
        blankAd.setOnClickListener(view -> finish());
        setContentView(blankAd);
    }
}
