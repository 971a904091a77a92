/*
 * Connects Google Play in-app billing to a Cocos2d-x JavaScript game through one shared singleton.
 * initialize registers the SKU list and builds the billing helper with the setup and query
 * listeners, while purchaseInApp and consumeAsync attach their listeners just before each call.
 * Purchase outcomes return to the game as cc.game.emit events run on the GL thread; setup, query
 * and consume results are only logged.
 */
package googlepay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GooglePayUtils {

    private static String TAG = "GooglePayUtils";

    /**
     * Set only by getInstance, which initialize calls, so consumeAsync and purchaseInApp, which
     * read this field directly, need initialize to have run first.
     */
    private static GooglePayUtils instance;
    private GoogleBillingUtil googleBillingUtil = null;

    private PurchaseFinishedListener mOnPurchaseFinishedListener = null;
    private QueryFinishedListener mOnQueryFinishedListener = null;
    private StartSetupFinishedListener mOnStartSetupFinishedListener = null;
    private ConsumeResponseListener mOnConsumeResponseListener = null;


    /**
     * Sets the consume listener again on every call, then passes the token on; results reach only
     * ConsumeResponseListener's log lines.
     */
    public static void consumeAsync(String purchaseToken) {
        instance.googleBillingUtil
                .setOnConsumeResponseListener(instance.mOnConsumeResponseListener)
                .consumeAsync(purchaseToken);
    }

    public static GooglePayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePayUtils();
        }

        return instance;
    }

    /**
     * The listeners are created before the helper is built because the setup and query listeners
     * are handed over at build time, while the other two are attached later per call.
     */
    private void init() {
        Log.d(TAG, "init: ");

        mOnPurchaseFinishedListener = new PurchaseFinishedListener();
        mOnQueryFinishedListener = new QueryFinishedListener();
        mOnStartSetupFinishedListener = new StartSetupFinishedListener();
        mOnConsumeResponseListener = new ConsumeResponseListener();

        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .build(AppActivity.getContext());


        // false is passed here; consumeAsync is the only route this class offers to consume a
        // purchase token.
        googleBillingUtil.setIsAutoConsumeAsync(false);
    }

    public static void initialize(String skuJsonString) {
        Log.d(TAG, "initialize: ");

        // Expects a JSON array of strings, for example ["gem_100","gem_500"] yields two skus; an
        // element that is not a string cannot be stored in the String[] and makes toArray throw.
        JSONArray skuList = JSON.parseArray(skuJsonString);
        String[] skus = skuList.toArray(new String[skuList.size()]);

        for(String sku : skus){
            Log.d(TAG, "initialize: " + sku);
        }
        GoogleBillingUtil.setSkus(skus, new String[]{});

        GooglePayUtils.getInstance().init();
    }

    public static void purchaseInApp(String sku) {
        Log.d(TAG, "purchaseInApp: " + sku);

        instance.googleBillingUtil
                .setOnPurchaseFinishedListener(instance.mOnPurchaseFinishedListener)
                .purchaseInApp((Activity) AppActivity.getContext(), sku);
    }

    /**
     * An instance method that still reads the listener through the static instance, so it also
     * depends on initialize having run.
     */
    public List<Purchase> queryPurchasesInApp() {
        return googleBillingUtil
                .setOnQueryFinishedListener(instance.mOnQueryFinishedListener)
                .queryPurchasesInApp();
    }




    private class ConsumeResponseListener implements GoogleBillingUtil.OnConsumeResponseListener{
        @Override
        public void onConsumeFail(final int responseCode) {
            Log.d(TAG, "onConsumeFail: ");
        }

        @Override
        public void onConsumeSuccess(String purchaseToken) {
            Log.d(TAG, "onConsumeSuccess: ");
        }
    }

    /**
     * Error and fail events carry no arguments, so the response code in onPurchaseFail reaches
     * only the log.
     */
    private class PurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
        @Override
        public void onPurchaseError() {
            Log.d(TAG, "onPurchaseError: ");

            ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit(\"on_googlepay_payment_error\");");
                }
            });
        }

        @Override
        public void onPurchaseFail(final int responseCode, List<Purchase> purchases) {
            Log.d(TAG, "onPurchaseFail: responseCode = " + responseCode);

            ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit(\"on_googlepay_payment_fail\");");
                }
            });
        }

        @Override
        public void onPurchaseSuccess(List<Purchase> purchases) {
            Log.d(TAG, "onPurchaseSuccess: ");
            // Each purchase in the list produces its own success event, carrying its original JSON
            // and signature under the two INAPP keys, serialized by fastjson.
            for (final Purchase purchase : purchases) {

                Map<String, String> objectMap = new HashMap<>();
                objectMap.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
                objectMap.put("INAPP_DATA_SIGNATURE", purchase.getSignature());

                // Declared final so the anonymous Runnable can capture it; the script is built
                // here but evaluated later on the GL thread through runOnGLThread.
                final String script = "cc.game.emit(\"on_googlepay_payment_success\", " + JSON.toJSONString(objectMap) + ");";

                ((AppActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }
        }
    }

    /**
     * Setup results are only logged, so nothing here tells the game whether billing became ready.
     */
    private class StartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {
        @Override
        public void onSetupError() {
            Log.d(TAG, "onSetupError: ");
        }

        @Override
        public void onSetupFail(int responseCode) {
            Log.d(TAG, "onSetupFail: ");
        }

        @Override
        public void onSetupSuccess() {
            Log.d(TAG, "onSetupSuccess: ");
        }
    }

    private class QueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {
        @Override
        public void onQueryError() {
            Log.d(TAG, "onQueryError: ");
        }

        @Override
        public void onQueryFail(int responseCode) {
            Log.d(TAG, "onQueryFail: ");
        }


        @Override
        public void onQuerySuccess(String type, List<SkuDetails> detailsList) {
            Log.d(TAG, "onQuerySuccess: " + type + "    " + detailsList.toString());
        }
    }
}
