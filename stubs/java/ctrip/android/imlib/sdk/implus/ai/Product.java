// Stand-in for the maker's IM SDK (imlib): a product in an AI recommendation card.
package ctrip.android.imlib.sdk.implus.ai;

public class Product {
    public String id;
    public String passStr;
}
