/*
 * Orders trips by comparing their departure dates; the ascending flag, true by default, sets the
 * direction for the same instance.
 */
package global.zt.flight.comparator;

import global.zt.flight.model.GlobalFlightGroup;

import java.util.Comparator;

/** International trips by departure, earliest first unless descending. */
public class DepartTimeComparator implements Comparator<GlobalFlightGroup> {

    private boolean ascending = true;

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(GlobalFlightGroup a, GlobalFlightGroup b) {
        int order = a.getDepartDate().compareTo(b.getDepartDate());
        // Negating flips the order, so descending puts the latest departure first.
        return ascending ? order : -order;
    }
}
