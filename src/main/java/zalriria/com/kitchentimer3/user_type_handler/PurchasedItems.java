/*
 * Holds the purchase state (a premium flag, a vitroceramic theme flag and a donate count) as one
 * shared instance, loaded from the app's private SharedPreferences as JSON. getInstance builds it
 * on first use, either from the stored JSON or from defaults. The setters only change memory, so
 * callers must call saveJson afterwards for a change to persist.
 */
package zalriria.com.kitchentimer3.user_type_handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PurchasedItems {


//////////////////Key to store Json/////////////////////////////////////////////////////////////////
    private static final String PURCHASED_STORED = "purchased_stored";

//////INDICATE THAT NO ITEM HAS BEEN PREVIOUSLY STORED////////////////////////////////////////////////
    private static final String NONE = "No_previous_item";


//////////////////////////////Json arguments////////////////////////////////////////////////////////
    private boolean premium;
    private boolean vitroceramic_theme;
    private int donate;


//////////////////////////////Instance object to gain access elsewhere//////////////////////////////
    private static PurchasedItems purchasedInstance;


    /**
     * Runs only from getInstance. When the PURCHASED_STORED key is missing, the NONE sentinel
     * comes back and selects the defaults branch.
     */
    private PurchasedItems (Context context){

        Gson gson = new Gson();

        String purchased = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).
                getString(PURCHASED_STORED,NONE);

/////////////FIRST TIME PURCHASED ITEMS DEFINITION//////////////////////////////////////////////////
        if (!purchased.equals(NONE))
        {
            // Gson fills a throwaway object from the stored JSON, and its three values are copied
            // into this instance. Gson skips static fields, so only these three values round-trip.
            PurchasedItems purchasedItems = gson.fromJson(purchased,PurchasedItems.class);

            premium = purchasedItems.isPremium();

            vitroceramic_theme = purchasedItems.isVitroceramic_theme();

            donate = purchasedItems.getDonate();

        }
        else
        {
            premium = false;

            vitroceramic_theme = false;

            donate = 0;

        }

    }



    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isVitroceramic_theme() {
        return vitroceramic_theme;
    }

    public void setVitroceramic_theme(boolean vitroceramic_theme) {
        this.vitroceramic_theme = vitroceramic_theme;
    }

    public int getDonate() {
        return donate;
    }

    public void setDonate(int donate) {
        this.donate = donate;
    }

    /**
     * Creates the shared instance lazily. Later calls ignore the context and return the same
     * object.
     */
    public static PurchasedItems getInstance(Context context){

        if (purchasedInstance == null)
        {
            purchasedInstance = new PurchasedItems(context);

        }

        return purchasedInstance;

    }

    public static void saveJson(Context context)
    {

        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        Gson gson = new Gson();

        // Serializes the cached instance, so getInstance must have run first. commit writes
        // synchronously before returning.
        String json = gson.toJson(purchasedInstance);

        prefs.edit().putString(PURCHASED_STORED,json).commit();

    }

}
