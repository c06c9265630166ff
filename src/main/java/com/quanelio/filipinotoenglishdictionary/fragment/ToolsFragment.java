/*
 * Shows two tool tiles, pronunciation and spell check, each of which opens its own activity.
 * onCreate makes the analytics helper. onCreateView inflates the layout, binds both tiles and logs
 * the screen, and onViewCreated wires the listeners. Each tap logs an event, starts the activity
 * and increments a static counter that calls showInterstitialAd on every second tap across both
 * tiles.
 */
package com.quanelio.filipinotoenglishdictionary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.activity.PronunciationActivity;
import com.quanelio.filipinotoenglishdictionary.activity.SpellCheckActivity;
import com.quanelio.filipinotoenglishdictionary.analytics.Analytics;
import com.quanelio.filipinotoenglishdictionary.dialogs.ExFuncKt;

public class ToolsFragment extends Fragment {

    private ConstraintLayout pronunciationTab;
    private ConstraintLayout spellCheckTab;

    private Analytics analytics;


    /**
     * Static and separate from the home page counter, so taps on the two pages are counted apart
     * and the count outlives fragment instances.
     */
    public static int adCountToolsFrag = 0;

    public ToolsFragment() {
    }

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = new Analytics(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        // Both tiles must be bound here, before onViewCreated attaches their listeners.
        initializeView(view);
        analytics.sendScreenAnalytics(getActivity(),"Tools Screen");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pronunciationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.sendEventAnalytics("Pronunciation_Tab", "Tapped");
                Intent intent = new Intent(getContext(), PronunciationActivity.class);
                startActivity(intent);

                adCountToolsFrag++;

                // Example: a tap on pronunciation and then one on spell check give 1 and then 2;
                // at 2 the counter resets to 0 and an interstitial is requested.
                if(adCountToolsFrag == 2){
                    adCountToolsFrag = 0;
                    ExFuncKt.showInterstitialAd(requireActivity());
                }
            }
        });

        spellCheckTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.sendEventAnalytics("Spell_Check_Tab", "Tapped");
                Intent intent = new Intent(getContext(), SpellCheckActivity.class);
                startActivity(intent);

                adCountToolsFrag++;

                if(adCountToolsFrag == 2){
                    adCountToolsFrag = 0;
                    ExFuncKt.showInterstitialAd(requireActivity());
                }
            }
        });


    }

    private void initializeView(View view) {
        pronunciationTab = view.findViewById(R.id.pronunciation_tab);
        spellCheckTab = view.findViewById(R.id.spell_check_tab);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to hidden does anything. The system service lookup and getView() both
        // need the fragment to be attached with a view, and any failure is caught and printed
        // rather than thrown.
        if (!isVisibleToUser) {
            try {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getView()
                        .getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
