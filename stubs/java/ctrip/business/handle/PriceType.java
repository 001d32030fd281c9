// Stand-in for the platform's price value: an amount in cents.
package ctrip.business.handle;

import java.io.Serializable;

public class PriceType implements Serializable {

    public long priceValue;
}
