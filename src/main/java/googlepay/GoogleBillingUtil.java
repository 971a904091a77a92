/*
 * Runs the whole purchase cycle through one shared Play billing client. build makes and connects
 * the client, the connection callback queries the SKU details, purchaseInApp opens the purchase
 * screen, and the purchase callback consumes and reports what was bought. Every outcome arrives
 * later, on a callback, and goes to whichever of four listeners is set for it; with none set, that
 * outcome is dropped. The SKU lists are static and read only when the connection finishes, so
 * setSkus and the listener setters must be called before build.
 */
package googlepay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

/**
 * Wraps the Play billing client: connects it, queries the SKU details, launches purchases and
 * consumes them, and reports each outcome to the listener that is set for it.
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";

    /**
     * Both lists start empty; an empty in-app list is still queried, an empty subscription list is
     * skipped.
     */
    private static String[] inAppSKUS = new String[]{};
    private static String[] subsSKUS = new String[]{};

    /**
     * One eager instance; each build on it makes a new client and drops the old reference, so all
     * callers share whichever client was built last.
     */
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private BillingClient billingClient;
    /**
     * True by default: every purchase reported OK is consumed at once, so it can be bought again.
     */
    private boolean isAutoConsumeAsync = true;

    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnConsumeResponseListener onConsumeResponseListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        GoogleBillingUtil.inAppSKUS = inAppSKUS;
        GoogleBillingUtil.subsSKUS = subsSKUS;
    }

    /**
     * Makes the billing client and connects it; once connected, the SKU details are queried.
     */
    public GoogleBillingUtil build(Context context) {
        billingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // Without a purchase listener this returns before the auto-consume below, so
                // purchases then stay unconsumed.
                if (onPurchaseFinishedListener == null) {
                    return;
                }
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    // Consuming starts before success is reported; each consume's result goes to
                    // the consume listener, not the purchase listener.
                    if (isAutoConsumeAsync) {
                        for (Purchase purchase : purchases) {
                            consumeAsync(purchase.getPurchaseToken());
                        }
                    }
                    onPurchaseFinishedListener.onPurchaseSuccess(purchases);
                } else {
                    // Any other code, or OK with a null list, counts as a failure; purchases may
                    // be null here.
                    onPurchaseFinishedListener.onPurchaseFail(responseCode, purchases);
                }
            }
        }).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "onBillingSetupFinished: " + responseCode);
                // A failed setup reports onSetupFail and queries nothing, so no SKU details
                // arrive.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    if (onStartSetupFinishedListener != null) {
                        onStartSetupFinishedListener.onSetupFail(responseCode);
                    }
                    return;
                }
                if (onStartSetupFinishedListener != null) {
                    onStartSetupFinishedListener.onSetupSuccess();
                }
                // The in-app query always runs, even with no SKUs; both queries report to the same
                // listener and are told apart by the type passed to onQuerySuccess.
                queryInventory(BillingClient.SkuType.INAPP, inAppSKUS);
                if (subsSKUS.length > 0) {
                    queryInventory(BillingClient.SkuType.SUBS, subsSKUS);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (onStartSetupFinishedListener != null) {
                    onStartSetupFinishedListener.onSetupError();
                }
            }
        });
        return this;
    }

    /**
     * skuType is final so the callback can report which of the two queries answered.
     */
    private void queryInventory(final String skuType, String[] skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(skus))
                .setType(skuType)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if (onQueryFinishedListener == null) {
                    return;
                }
                // A non-OK code gives onQueryFail, OK with a null list gives onQueryError, and
                // only OK with a list counts as success.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    onQueryFinishedListener.onQueryFail(responseCode);
                } else if (skuDetailsList == null) {
                    onQueryFinishedListener.onQueryError();
                } else {
                    onQueryFinishedListener.onQuerySuccess(skuType, skuDetailsList);
                }
            }
        });
    }

    public void purchaseInApp(Activity activity, String skuId) {
        // Before build there is no client and the only report is onPurchaseError; after build the
        // outcome comes through the purchase callback set in build, not from this method.
        if (billingClient == null) {
            if (onPurchaseFinishedListener != null) {
                onPurchaseFinishedListener.onPurchaseError();
            }
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(skuId)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.launchBillingFlow(activity, params);
    }

    public void consumeAsync(String purchaseToken) {
        // Without a client this returns silently and no consume listener is called.
        if (billingClient == null) {
            return;
        }
        billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if (onConsumeResponseListener == null) {
                    return;
                }
                // Success reports the token the client hands back; failure reports only the code.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    onConsumeResponseListener.onConsumeSuccess(purchaseToken);
                } else {
                    onConsumeResponseListener.onConsumeFail(responseCode);
                }
            }
        });
    }

    /**
     * Returns the owned in-app purchases, or null without a client or on a failed query.
     */
    public List<Purchase> queryPurchasesInApp() {
        if (billingClient == null) {
            return null;
        }
        // Unlike the other calls here, queryPurchases answers at once, without a callback.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
            return null;
        }
        return result.getPurchasesList();
    }

    /**
     * Affects only purchases reported after this call.
     */
    public void setIsAutoConsumeAsync(boolean isAutoConsumeAsync) {
        this.isAutoConsumeAsync = isAutoConsumeAsync;
    }

    /**
     * Each setter replaces the one listener of its kind and returns this for chaining; passing
     * null silences that outcome.
     */
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener listener) {
        onConsumeResponseListener = listener;
        return this;
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode, List<Purchase> purchases);

        /**
         * Called only from purchaseInApp when build has not run.
         */
        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        /**
         * Called on a lost service connection, not for a setup result code.
         */
        void onSetupError();
    }

    public interface OnConsumeResponseListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode);
    }
}
