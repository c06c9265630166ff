// Stand-in for the Play in-app billing helper: no store is contacted. Setup succeeds and an
// inventory query answers with the purchases the local store holds, which is none: the app stays
// unpaid. Only a test, through addTestPurchase, puts a purchase there.
package com.quanelio.filipinotoenglishdictionary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    private static final Map<String, Purchase> ownedPurchases = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the local store owns a purchase of sku from now on. Nothing in the app calls it.
     */
    public static void addTestPurchase(String sku, String developerPayload) {
        ownedPurchases.put(sku, new Purchase(developerPayload));
    }

    /**
     * For tests only: the local store owns no purchase again.
     */
    public static void clearTestPurchases() {
        ownedPurchases.clear();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        handler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK)));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory(new HashMap<>(ownedPurchases));
        handler.post(() -> listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK), inventory));
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }
}
