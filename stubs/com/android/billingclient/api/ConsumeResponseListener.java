// Stand-in for the Play billing library (a billing service, not rebuilt here): only the members
// that GoogleBillingUtil calls, under the real library's names.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
