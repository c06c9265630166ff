/*
 * Wraps one FirebaseAnalytics instance, taken from the context at construction, for logging events
 * and setting the current screen name.
 */
package com.quanelio.filipinotoenglishdictionary.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    FirebaseAnalytics firebaseAnalytics;

    public Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    public void sendEventAnalytics(String eventName, String value) {

        Bundle param = new Bundle();
        // Every event carries its value under the one key "value", whatever the event name.
        param.putString("value", value);
        firebaseAnalytics.logEvent(eventName, param);

    }

    public void sendScreenAnalytics(Activity activity,String screenName){

        // The null third argument passes no screen class override.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }
}
