// Stand-in for the Play billing library (a billing service, not rebuilt here): only the members
// that GoogleBillingUtil calls, under the real library's names.
package com.android.billingclient.api;

public class SkuDetails {
    private final String originalJson;

    /**
     * Keeps the string without parsing it, unlike the billing library, whose constructor parses
     * the JSON and throws JSONException on bad input.
     */
    public SkuDetails(String jsonSkuDetails) {
        originalJson = jsonSkuDetails;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
