package ctrip.android.pay.business.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Prices in cents and the way they are shown.
 */
public class PriceUtil {

    /** price, without its cents unless decimal. */
    public static long formatPriceByDecimalDemand(long price, boolean decimal) {
        return decimal ? price : price - price % 100;
    }

    /** A number with thousands separators and no trailing zero decimals ("12345.50" -> "12,345.5"). */
    public static String parsePriceWithSeparatorIgnoreDecimalZero(String number) {
        try {
            BigDecimal value = new BigDecimal(number.trim()).stripTrailingZeros();
            return new DecimalFormat("#,##0.##########").format(value);
        } catch (RuntimeException e) {
            return number;
        }
    }
}
