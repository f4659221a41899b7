/*
 * Holds an enum naming the three kinds of purchasable item.
 */
package zalriria.com.kitchentimer3.billing;

public class PurchaseHelper {
    public enum PurcheasbleItem{PREMIUN,VITROCERAMIC,WIDGET }
}
