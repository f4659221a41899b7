// Stand-in for the Play store's billing service: a store where nothing is owned, no product has
// details and every purchase is refused (response 3, billing unavailable).
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class UnpaidStoreBinder extends IInAppBillingService.Stub {

    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type,
            Bundle skusBundle) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        // No BUY_INTENT: the callers read it only when the response code is 0.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return answer;
    }
}
