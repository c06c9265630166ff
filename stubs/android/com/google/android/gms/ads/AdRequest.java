// Stand-in for the Google Mobile Ads SDK's AdRequest: the request the app's ad loads pass along.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
