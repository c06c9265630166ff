/*
 * Wraps the app's main private preference file, which holds the language choice, the database
 * version and flags for the remove-ads and feedback dialogs. Every setter commits at once, and
 * every boolean getter defaults to false.
 */
package com.quanelio.filipinotoenglishdictionary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used for handling SharedPreferences.
 */

public class SharedPreference {

    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "FilipinoToEnglishDictionary";
    private static final String DBVERSION = "dbVersion";
    public static final String FILIPINO_LANGUAGE = "filipino_language";
    public static final String CHECK_REMOVE_ADS = "check_remove_ads";
    public static final String CHECK_FEEDBACK = "check_feedback";
    public static final String USER_FEEDBACK = "user_feedback";

    /**
     * Static and overwritten by every constructor call, so chkDbVersion reads through the most
     * recently passed context. It is null until the first instance is built, and chkDbVersion then
     * throws NullPointerException.
     */
    public static Context context;

    public SharedPreference(Context context) {
        SharedPreference.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //Set application to support filipino language
    public void setIsFilipinoLanguage(boolean isFilipinoLanguage){
        editor.putBoolean(FILIPINO_LANGUAGE, isFilipinoLanguage);
        editor.commit();
    }

    public boolean getIsFilipinoLanguage(){
        return pref.getBoolean(FILIPINO_LANGUAGE,false);
    }

    public static int chkDbVersion() {
        // Defaults to 0, whereas getDbVersion defaults to 1, so the two report different values
        // until setDbVersion is first called.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(DBVERSION, 0);
    }

    public int getDbVersion() {
        return pref.getInt(DBVERSION, 1);
    }

    public void setDbVersion(int dbVersion) {
        editor.putInt(DBVERSION, dbVersion);
        editor.commit();
    }

    public boolean checkRemoveAdsDialog()
    {
        return pref.getBoolean( CHECK_REMOVE_ADS, false );
    }

    /**
     * A null argument throws NullPointerException when it is unboxed for putBoolean; the same
     * holds for setCheckFeedBackDialog.
     */
    public void setCheckRemoveAdsDialog(Boolean checkRemoveAds)
    {
        editor.putBoolean( CHECK_REMOVE_ADS, checkRemoveAds );
        editor.commit();
    }

    public boolean checkFeedBackDialog()
    {
        return pref.getBoolean( CHECK_FEEDBACK, false );
    }

    public void setCheckFeedBackDialog(Boolean checkFeedBack)
    {
        editor.putBoolean( CHECK_FEEDBACK, checkFeedBack );
        editor.commit();
    }

    public void setUserFeedback(boolean UserFeedback)
    {
        editor.putBoolean( USER_FEEDBACK, UserFeedback );
        editor.commit();
    }

    public boolean getUserFeedback()
    {
        return pref.getBoolean( USER_FEEDBACK, false );
    }


}
