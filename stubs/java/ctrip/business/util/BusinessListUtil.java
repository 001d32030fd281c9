// Stand-in for the platform's list helper.
package ctrip.business.util;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.ViewModel;

public class BusinessListUtil {

    /** A new list with a copy of each view model in list (other items as they are); null for null. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> cloneList(List<T> list) {
        if (list == null) {
            return null;
        }
        ArrayList<T> copy = new ArrayList<>(list.size());
        for (T item : list) {
            copy.add(item instanceof ViewModel ? (T) ((ViewModel) item).clone() : item);
        }
        return copy;
    }
}
