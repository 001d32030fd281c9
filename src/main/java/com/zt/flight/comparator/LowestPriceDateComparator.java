package com.zt.flight.comparator;

import com.zt.base.model.LowestPriceInfo;

import java.util.Comparator;

/** The lowest prices of days, cheapest first; a day without a price comes last. */
public class LowestPriceDateComparator implements Comparator<LowestPriceInfo> {

    @Override
    public int compare(LowestPriceInfo a, LowestPriceInfo b) {
        double first = a.getPriceToDouble() > 0 ? a.getPriceToDouble() : Double.MAX_VALUE;
        double second = b.getPriceToDouble() > 0 ? b.getPriceToDouble() : Double.MAX_VALUE;
        return Double.compare(first, second);
    }
}
