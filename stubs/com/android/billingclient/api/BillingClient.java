// Stand-in for the Play billing library (a billing service, not rebuilt here): only the members
// that GoogleBillingUtil calls, under the real library's names.
// No store is reached: every launched purchase comes back USER_CANCELED, unpaid, unless a test has
// called setPaysForTest(true). A paid purchase is owned, unsigned, until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static boolean paysForTest = false;
    // The account's owned purchases, by token.
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();

    /** For tests only: whether launched purchases are paid. */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the real builder needs one to reach the Play billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup succeeds at once on the caller's thread, while the real client binds to the
        // service and calls back later.
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Details are built from each requested id and type alone, with no price or title, and
        // returned at once; the real query asks Play and leaves out unknown ids.
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku)
                        .put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            listener.onSkuDetailsResponse(BillingResponse.ERROR, null);
            return;
        }
        listener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paysForTest) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.OK;
        }
        Purchase purchase;
        try {
            String token = UUID.randomUUID().toString();
            purchase = new Purchase(new JSONObject().put("productId", params.getSku())
                    .put("purchaseToken", token).put("orderId", "GPA." + token)
                    .put("purchaseTime", System.currentTimeMillis()).toString(), "");
        } catch (JSONException e) {
            listener.onPurchasesUpdated(BillingResponse.ERROR, null);
            return BillingResponse.ERROR;
        }
        synchronized (owned) {
            owned.put(purchase.getPurchaseToken(), purchase);
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(BillingResponse.OK, purchases);
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        boolean consumed;
        synchronized (owned) {
            consumed = owned.remove(purchaseToken) != null;
        }
        listener.onConsumeResponse(consumed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (owned) {
                purchases.addAll(owned.values());
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
