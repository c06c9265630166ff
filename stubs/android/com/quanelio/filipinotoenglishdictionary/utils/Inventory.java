// Stand-in for the Play in-app billing helper's Inventory: the purchases owned, by SKU.
package com.quanelio.filipinotoenglishdictionary.utils;

import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    /**
     * Null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
