// Stand-in for the Play in-app billing helper's IabResult: the response code of a billing call.
package com.quanelio.filipinotoenglishdictionary.utils;

public class IabResult {

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
