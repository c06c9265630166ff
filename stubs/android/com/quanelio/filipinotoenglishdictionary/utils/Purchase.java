// Stand-in for the Play in-app billing helper's Purchase: one owned item.
package com.quanelio.filipinotoenglishdictionary.utils;

public class Purchase {

    private final String developerPayload;

    Purchase(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
