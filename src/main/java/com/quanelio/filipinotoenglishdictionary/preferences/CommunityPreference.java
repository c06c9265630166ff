/*
 * Stores the signed-in user's profile and two prayer counters as key/value pairs in a private
 * SharedPreferences file named CommunityPreference. The constructor opens the file and one editor
 * that every setter reuses. Each setter puts one value and calls commit(), so the write is
 * finished on disk before the setter returns. Getters read straight from the file and return 0,
 * false or an empty string for a key that has never been written.
 */
package com.quanelio.filipinotoenglishdictionary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class CommunityPreference
{
    /**
     * Shared by all setters; since each setter commits right after its put, no change is left
     * pending between calls.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    Context context;
    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "CommunityPreference";
    public static final String ISLOGGEDIN = "is_logged_in";
    public static final String USERNAME = "user_name";
    public static final String EMAIL = "email";
    public static final String USERLOGINID = "user_login_id";
    public static final String USERID = "user_id";
    public static final String PRAYERORDER = "prayer_order";
    public static final String PRAYERCOUNT = "prayer_count";
    public static final String USER_CITY = "user_city";
    public static final String COUNTRY = "country";
    public static final String MODE = "mode";

    public CommunityPreference( Context context )
    {
        this.context = context;
        pref = context.getSharedPreferences( PREF_NAME, PRIVATE_MODE );
        editor = pref.edit();
    }

    /**
     * The order and the count are stored as independent ints; nothing here ties one to the other
     * or limits their range.
     */
    public void setPrayerOrder( int order )
    {
        editor.putInt( PRAYERORDER, order );
        editor.commit();
    }


    public int getPrayerOrder()
    {
        return pref.getInt( PRAYERORDER, 0 );
    }

    public void setPrayerCount( int count )
    {
        editor.putInt( PRAYERCOUNT, count );
        editor.commit();
    }


    public int getPrayerCount()
    {
        return pref.getInt( PRAYERCOUNT, 0 );
    }


    /**
     * A null status throws NullPointerException, because putBoolean takes a primitive boolean and
     * the Boolean is unboxed.
     */
    public void setLoggedInStatus( Boolean status )
    {
        editor.putBoolean( ISLOGGEDIN, status );
        editor.commit();
    }


    /**
     * Returns false until setLoggedInStatus has stored a value.
     */
    public Boolean getLoggedInStatus()
    {
        return pref.getBoolean( ISLOGGEDIN, false );
    }


    public void setUserLoginId( String userLoginId )
    {
        editor.putString( USERLOGINID, userLoginId );
        editor.commit();
    }


    /**
     * Like the other string getters here, returns an empty string rather than null when nothing is
     * stored.
     */
    public String getUserLoginId()
    {
        return pref.getString( USERLOGINID, "" );
    }


    public void setUserId( String userId )
    {
        editor.putString( USERID, userId );
        editor.commit();

    }


    public String getUserId()
    {
        return pref.getString( USERID, "" );
    }


    public void setUserName( String username )
    {
        editor.putString( USERNAME, username );
        editor.commit();
    }


    public String getUserName()
    {
        return pref.getString( USERNAME, "" );
    }


    public void setUserEmail( String email )
    {
        editor.putString( EMAIL, email );
        editor.commit();
    }


    public String getUserEmail()
    {
        return pref.getString( EMAIL, "" );
    }


    public void setUserCountry( String country )
    {
        editor.putString( COUNTRY, country );
        editor.commit();
    }


    public String getUserCountry()
    {
        return pref.getString( COUNTRY, "" );
    }


    public void setMode( String mode )
    {
        editor.putString( MODE, mode );
        editor.commit();
    }

    public void setUserCity( String city )
    {
        editor.putString( USER_CITY, city );
        editor.commit();
    }


    public String getUserCity()
    {
        return pref.getString( USER_CITY, "" );
    }


    public String getMode()
    {
        return pref.getString( MODE, "" );
    }

}
