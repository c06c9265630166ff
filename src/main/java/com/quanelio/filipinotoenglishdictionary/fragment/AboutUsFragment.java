/*
 * Shows the About Us layout and reports a screen view each time its view is inflated. Once the
 * view exists it may show an interstitial ad, and on resume it styles the host activity's toolbar.
 */
package com.quanelio.filipinotoenglishdictionary.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated;
import com.quanelio.filipinotoenglishdictionary.analytics.Analytics;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;

public class AboutUsFragment extends Fragment {

    private Analytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = new Analytics(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Sent on every view inflation, so coming back to this fragment from the back stack
        // reports the screen again.
        analytics.sendScreenAnalytics(getActivity(), "About Us Screen");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so an ad can appear each time the view is rebuilt, not once
        // per fragment.
        showInterstitialAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be MainActivity because of the casts. Elevation and title are
        // both set only on Lollipop and later, so older versions keep the previous toolbar title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((MainActivity) getActivity()).mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
            ((MainActivity) getActivity()).mToolbar.setTitle(getString(R.string.about_us));
        }
    }

    private void showInterstitialAd() {
        // The ad is skipped when the application object's isPurchase flag is true.
        if (!((GlobalApplication) getActivity().getApplication()).isPurchase) {
            InterstitialAdUpdated.Companion.getInstance().showInterstitialAdNew(getActivity());
        }
    }
}
