/*
 * Orders trips by the average sale price of their policy info, cheapest first by default;
 * setAscending(false) reverses it for the same instance.
 */
package global.zt.flight.comparator;

import global.zt.flight.model.GlobalFlightGroup;

import java.util.Comparator;

/** International trips by average fare, cheapest first unless descending. */
public class PriceComparator implements Comparator<GlobalFlightGroup> {

    private boolean ascending = true;

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(GlobalFlightGroup a, GlobalFlightGroup b) {
        // Both trips need policy info set; Double.compare returns -1, 0 or 1, so negating it is
        // exact.
        int order = Double.compare(a.getPolicyInfo().getAvgSalePrice(), b.getPolicyInfo().getAvgSalePrice());
        return ascending ? order : -order;
    }
}
