/*
 * On start, reads the stored purchase flag, initializes Firebase, starts loading an interstitial
 * ad and publishes itself through a static instance. It also formats time: getCurrentDate stamps
 * the current moment as text, convertDates parses such text to milliseconds, and getFormattedDate
 * turns milliseconds into a Today, Yesterday, weekday or full-date label.
 */
package com.quanelio.filipinotoenglishdictionary.application;

import android.app.Application;
import android.content.Context;
import android.text.format.DateFormat;

import com.google.firebase.FirebaseApp;
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated;
import com.quanelio.filipinotoenglishdictionary.preferences.PurchasePreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GlobalApplication extends Application {

    /**
     * Set only at the end of onCreate, so getInstance returns null before then, even to code run
     * by the earlier steps of onCreate.
     */
    public static GlobalApplication mGlobalApplication;
    public PurchasePreference purchasePref;
    public Boolean isPurchase;

    public static GlobalApplication getInstance() {
        return mGlobalApplication;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        purchasePref = new PurchasePreference(getApplicationContext());
        // The flag is read once at startup, so it keeps this value until some code assigns
        // isPurchase again.
        isPurchase = purchasePref.getPurchased();


        FirebaseApp.initializeApp(this);

        InterstitialAdUpdated.Companion.getInstance().loadInterstitialAd(this);

        mGlobalApplication = this;
    }

    public String getCurrentDate() {

        // hh is the two-digit 12-hour clock and aa adds the AM/PM marker, using the default locale
        // and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
        Date currentDate = new Date();

        return sdf.format(currentDate);
    }

    public String getFormattedDate(Context context, long timeInMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeInMillis);

        Calendar now = Calendar.getInstance();

        // the day before "now", used to detect "Yesterday" across month and year boundaries
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);

        // Both year and day of year must match, so the same day of year in an earlier year is not
        // labeled Today.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            // The h:mm pattern gives a 12-hour time with no AM/PM marker.
            return "Today " + DateFormat.format("h:mm", time);
        } else if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format("h:mm", time);
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // Times from the current year show weekday and month with no year; anything older
            // falls to the last branch, which includes the year.
            return DateFormat.format("EEEE, MMMM d, h:mm", time).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm", time).toString();
        }
    }


    public String convertDates(Context context, String stringDate) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm:ss");
        // If parsing fails the value stays 0, so the result is the label for the epoch start
        // instead of an exception.
        long timeInMilliseconds = 0;
        try {
            Date mDate = simpleDateFormat.parse(stringDate);
            timeInMilliseconds = mDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return getFormattedDate(context, timeInMilliseconds);
    }
}
