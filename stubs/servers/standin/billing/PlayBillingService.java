package standin.billing;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in of the Play Store's In-app Billing v3 service, for tests and the start command; the host
 * hands it to the app's bind of "com.android.vending.billing.InAppBillingService.BIND". It sells
 * nothing and answers from what it holds: the products it offers and the purchases of this user,
 * none, as the app is not in a store here. So SKU details come back empty, a buy gets no buy intent
 * (item unavailable) and a restore finds nothing.
 */
public class PlayBillingService extends IInAppBillingService.Stub {

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;

    /** productId to its details JSON; empty here. */
    private final Map<String, String> offered = new LinkedHashMap<String, String>();
    /** productId to {purchase data JSON, signature}; empty here. */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private final Map<String, Integer> calls = new HashMap<String, Integer>();

    /** How often the app asked getSkuDetails, getBuyIntent or getPurchases. */
    public synchronized int calls(String method) {
        Integer n = calls.get(method);
        return n == null ? 0 : n;
    }

    private void count(String method) {
        calls.put(method, calls(method) + 1);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        count("getSkuDetails");
        Bundle result = new Bundle();
        ArrayList<String> details = new ArrayList<String>();
        ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (asked != null) {
            for (String sku : asked) {
                if (offered.containsKey(sku)) {
                    details.add(offered.get(sku));
                }
            }
        }
        result.putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type));
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        count("getBuyIntent");
        Bundle result = new Bundle();
        int response = isBillingSupported(apiVersion, packageName, type);
        // only an offered product gets a buy intent, and none is offered
        result.putInt("RESPONSE_CODE", response == RESULT_OK && !offered.containsKey(sku) ? RESULT_ITEM_UNAVAILABLE : response);
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        count("getPurchases");
        Bundle result = new Bundle();
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            skus.add(e.getKey());
            data.add(e.getValue()[0]);
            signatures.add(e.getValue()[1]);
        }
        result.putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type));
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        result.putString("INAPP_CONTINUATION_TOKEN", null);
        return result;
    }
}
