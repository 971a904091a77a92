/*
 * Runs the script-facing billing helper against BillingClient, which answers every call at once:
 * initialize connects and queries the given SKU ids, an unpaid purchase fails, and a paid one
 * stays owned until it is consumed.
 */
package googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Logs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePayUtilsTest {
    @Before
    public void setUp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The SKU ids come as a JSON array string.
        GooglePayUtils.initialize("[\"gold_100\",\"gold_500\"]");
    }

    @After
    public void tearDown() {
        // The paid switch is static and outlives a test, so it is reset to keep each test starting
        // unpaid.
        BillingClient.setPaysForTest(false);
    }

    /** A paid purchase of gold_100, as the script makes it; returns the purchase data sent back. */
    private static JSONObject buy() {
        BillingClient.setPaysForTest(true);
        GooglePayUtils.purchaseInApp("gold_100");
        // The last emitted script is the success event: its argument, between the prefix and the
        // closing ");", is JSON whose purchase data is itself a JSON string, parsed a second time.
        String script = Logs.emitted().get(Logs.emitted().size() - 1);
        String prefix = "cc.game.emit(\"on_googlepay_payment_success\", ";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(");"));
        JSONObject result = JSON.parseObject(script.substring(prefix.length(), script.length() - 2));
        assertTrue(result.containsKey("INAPP_DATA_SIGNATURE"));
        return JSON.parseObject(result.getString("INAPP_PURCHASE_DATA"));
    }

    /**
     * Looks for this purchase's token among the owned in-app purchases, so any other owned
     * purchases don't affect the answer.
     */
    private static boolean owned(String token) {
        for (Purchase purchase : GooglePayUtils.getInstance().queryPurchasesInApp()) {
            if (purchase.getPurchaseToken().equals(token)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initializeSetsUpBillingAndQueriesEverySku() {
        List<String> log = Logs.messages("GooglePayUtils");

        assertTrue(log.contains("onSetupSuccess: "));
        // The last log line is the in-app query with both SKUs; none follows it, as there are no
        // subscription SKUs.
        String query = log.get(log.size() - 1);
        assertTrue(query, query.startsWith("onQuerySuccess: inapp") && query.contains("gold_100") && query.contains("gold_500"));
    }

    @Test
    public void purchaseFailsUnpaidAndSucceedsPaid() {
        GooglePayUtils.purchaseInApp("gold_100");
        // Without the paid switch the purchase comes back cancelled and the script gets only the
        // fail event.
        assertEquals(Collections.singletonList("cc.game.emit(\"on_googlepay_payment_fail\");"), Logs.emitted());

        JSONObject purchase = buy();
        assertEquals("gold_100", purchase.getString("productId"));
        // The bought item stays owned, so buying does not consume it.
        assertTrue(owned(purchase.getString("purchaseToken")));
    }

    @Test
    public void consumeTakesAnOwnedTokenOnly() {
        String token = buy().getString("purchaseToken");

        GooglePayUtils.consumeAsync(token);
        GooglePayUtils.consumeAsync(token);

        List<String> log = Logs.messages("GooglePayUtils");
        // The second consume finds the token no longer owned and fails; the log can be read
        // straight after because consumes answer at once.
        assertEquals("onConsumeSuccess: ", log.get(log.size() - 2));
        assertEquals("onConsumeFail: ", log.get(log.size() - 1));
    }

    @Test
    public void ownedPurchasesLastUntilConsumed() {
        String token = buy().getString("purchaseToken");
        assertTrue(owned(token));

        GooglePayUtils.consumeAsync(token);

        assertFalse(owned(token));
    }
}
