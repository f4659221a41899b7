/*
 * Base activity that wraps the Play in-app billing service. onCreate builds the service
 * connection, then a subclass calls bindWithBillingService and waits for onServiceAvailable before
 * asking for prices, owned items or a purchase. Each request runs its service call on an AsyncTask
 * and reports back through an empty hook method that subclasses override. Price and ownership
 * results are delivered only while visibleActivity is true, which onResume and onPause toggle. A
 * purchase returns through onActivityResult with request code 1001 and is routed to onItemBuy,
 * onItemBuyNoUIVisible or onItemBuyCanceled.
 */
package zalriria.com.kitchentimer3.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;

import zalriria.com.kitchentimer3.views.activities.CustomActivityCenterTittle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity that works with the google play billing service in order to load product prices,
 * query the owned items and buy items.
 */

public class BillingBaseActivity extends CustomActivityCenterTittle {

    //Connection with the google play billing service
    ServiceConnection mServiceConn;
    /**
     * Set in onServiceConnected and cleared on disconnect. Every query below calls it directly, so
     * queries belong after onServiceAvailable has fired.
     */
    IInAppBillingService mService;

    boolean visibleActivity = false;
    private Purchase purchaseTask;
    /**
     * Response code the billing service uses for success.
     */
    private final int BILLING_RESPONSE_RESULT_OK=0;

    protected void onResume() {
        super.onResume();
        //Allow loading price and purchases when the activity is visible
        visibleActivity=true;
    }

    protected void onPause() {
        //If the activity is hidden, don't update price nor ownElements
        visibleActivity=false;
        super.onPause();
    }

    /**
     * Handle the information provided by the Play store, if the user buyed the item it notifies
     * onItemBuy when the activity is visible, or onItemBuyNoUIVisible otherwise
     * @param requestCode Request code send by startIntentSenderForResult
     * @param resultCode Result code that verify if the transaction is completed
     * @param data Information about the transaction
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1001 matches the request code buyItem passes to startIntentSenderForResult, so other
        // results reaching this activity are ignored here.
        if(requestCode==1001){
            if(resultCode==RESULT_OK) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                data.getStringExtra("INAPP_DATA_SIGNATURE");

                try{
                    // The purchase data is a JSON string, and only its productId field is read. A
                    // parse failure is logged and no hook is called.
                    JSONObject jo = new JSONObject(purchaseData);
                    String productId = jo.getString("productId");
                    // The hook is chosen by visibleActivity at the moment the result arrives.
                    if(visibleActivity){
                        onItemBuy(productId);
                    }else{
                        onItemBuyNoUIVisible(productId);
                    }
                }catch (JSONException e){e.printStackTrace();}
            }else if(resultCode==RESULT_CANCELED){
                // A cancelled store screen reports no product id.
                onItemBuyCanceled();
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Inicialize BillingService connection to use
        mServiceConn = new ServiceConnection() {
            @Override public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override public void onServiceConnected(ComponentName name,
                                                     IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // The hook is posted to the UI thread so overrides of onServiceAvailable can
                // update views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onServiceAvailable();
                    }
                });
            }
        };
    }

    /**
     * Empty by default. Subclasses override it to start their queries once mService is set.
     */
    public void onServiceAvailable(){}

    public void bindWithBillingService(Context context) {
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package restricts the bind intent to the Play Store app.
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void onPriceDownloaded(HashMap<String, String> itemsData) {}
    /**
     * Prices arrive later through onPriceDownloaded, keyed by product id with the store's
     * formatted price string.
     */
    public void getProductDetail(ArrayList<String> productIds) {
        //Use price with currency
        GetPrice getPriceTask = new GetPrice(productIds);
        getPriceTask.execute();
    }

    private class GetPrice extends AsyncTask<Void,Void,HashMap<String,String>>{

        private final ArrayList<String> skuList;

        public GetPrice(ArrayList<String> skuList){
            this.skuList = skuList;
        }

        @Override protected HashMap<String, String> doInBackground(Void... params) {
            return getProductPriceRequest(skuList);
        }

        @Override protected void onPostExecute(HashMap<String, String> productPrice) {
            super.onPostExecute(productPrice);

            if (visibleActivity) {
                // An empty map, from a failed request or ids the store doesn't know, produces no
                // callback at all.
                if (productPrice.size() > 0)onPriceDownloaded(productPrice);
            }
        }
    }
    /**
     * Asks the service, API version 3 with type "inapp", for details of the given ids. Each
     * DETAILS_LIST entry is JSON whose productId and price are copied into the map, and a
     * malformed entry is skipped while the rest are kept. For example, ids [a, b] with only a
     * known to the store yield {a=price}. A non-OK response or a RemoteException yields an empty
     * map.
     */
    private HashMap<String,String> getProductPriceRequest(ArrayList<String> productIds){
        HashMap<String,String> productinfo = new HashMap<>();
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", productIds);
        try {
            Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
            int responseCode = skuDetails.getInt("RESPONSE_CODE");
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    try{
                        JSONObject object = new JSONObject(thisResponse);
                        String id = object.getString("productId");
                        String price = object.getString("price");
                        productinfo.put(id,price);
                    }catch (JSONException e){e.printStackTrace();}
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return productinfo;
    }

    public void onOwnItems(ArrayList<String> purchasedElements) {}
    /**
     * Owned product ids reach onOwnItems only when the query succeeded and the activity is
     * visible.
     */
    public void getPurchasedItems() {
        GetPurchased getPurchased = new GetPurchased();
        getPurchased.execute();
    }

    private class GetPurchased extends AsyncTask<Void,Void,ArrayList<String>> {
        @Override protected ArrayList<String> doInBackground(Void... params) {
            return queryPurchasedItems();
        }

        @Override protected void onPostExecute(ArrayList<String> ownItems) {
            super.onPostExecute(ownItems);
            if(visibleActivity){
                if(ownItems!=null){
                    onOwnItems(ownItems);
                }
            }
        }
    }
    /**
     * Returns null rather than an empty list on a non-OK response or RemoteException. GetPurchased
     * uses that null to skip the callback.
     */
    private ArrayList<String> queryPurchasedItems() {
        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == BILLING_RESPONSE_RESULT_OK) {
                return ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onItemBuy(String productDownloaded) {}

    /**
     * Only starts the store's purchase flow; the outcome comes back later through
     * onActivityResult, not from this call.
     */
    public void purchaseById(String productId) {
        //Buy an elements defined by the product id
        purchaseTask = new Purchase(productId);
        purchaseTask.execute();
    }

    private class Purchase extends AsyncTask<Void,Void,Void>{

        private final String sku;

        public Purchase(String sku){
            this.sku = sku;
        }

        @Override protected Void doInBackground(Void... params) {
            buyItem(sku);
            return null;
        }
    }
    /**
     * Gets a buy intent for the product with a fixed payload string and launches it with request
     * code 1001 and no extra flags. If the bundle holds no PendingIntent, nothing is shown and no
     * hook follows. Exceptions are only logged, so a failed launch also ends without a callback.
     */
    private void buyItem(String productId){
        Bundle buyIntentBundle = null;
        try {
            buyIntentBundle = mService.getBuyIntent(3,
                    getPackageName(),productId, "inapp",
                    "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if(pendingIntent==null)return;
            startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(0));
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
    public void onItemBuyCanceled() {}
    public void onItemBuyNoUIVisible(String purchasedProduct){}

    /**
     * mService is null when onServiceConnected never ran. The check skips unbinding in that case,
     * since unbinding a connection that was never bound throws.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (mService != null) {unbindService(mServiceConn);}
    }


}
