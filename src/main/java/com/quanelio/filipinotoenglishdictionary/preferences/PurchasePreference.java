/*
 * Keeps a purchase flag and an ad counter in the private BillingPref preference file, committing
 * each write at once.
 */
package com.quanelio.filipinotoenglishdictionary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchasePreference
{
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "BillingPref";
    public static final String PURCHASED = "purchased";

    public PurchasePreference( Context context )
    {
        _context = context;
        pref = _context.getSharedPreferences( PREF_NAME, PRIVATE_MODE );
        editor = pref.edit();
    }

    public void setPurchased( boolean purchased )
    {
        editor.putBoolean( PURCHASED, purchased );
        editor.commit();
    }

    public boolean getPurchased()
    {
        return pref.getBoolean( PURCHASED, false );
    }


    public void setAdCount( int count )
    {
        // The key is a literal rather than a constant, so getAdCount must use the same spelling.
        editor.putInt( "ADCOUNT", count );
        editor.commit();
    }

    public int getAdCount()
    {
        return pref.getInt( "ADCOUNT", 0 );
    }

    /**
     * Removes every entry in the file, so afterwards getPurchased returns false and getAdCount
     * returns 0.
     */
    public void clearStoredData(){
        editor.clear();
        editor.commit();
    }

}
