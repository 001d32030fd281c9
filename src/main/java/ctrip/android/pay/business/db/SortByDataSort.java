/*
 * Orders CardTableModel entries by ascending DataSort, so a sorted list puts the lowest value
 * first; for example, DataSort 3 against 5 gives -1, 5 against 5 gives 0, and 5 against 3 gives 1.
 */
package ctrip.android.pay.business.db;

import ctrip.android.pay.foundation.viewmodel.CardTableModel;

import hotfix.patch.runtime.PatchDispatcher;

import java.util.Comparator;

public class SortByDataSort implements Comparator<CardTableModel> {
    public SortByDataSort() {
    }

    @Override
    public int compare(CardTableModel model1, CardTableModel model2) {
        if (PatchDispatcher.lookup("", 1) != null) {
            return (Integer) PatchDispatcher.lookup("", 1).dispatch(1, new Object[]{model1, model2}, this);
        }
        if (model1.DataSort < model2.DataSort) {
            return -1;
        }
        return model1.DataSort == model2.DataSort ? 0 : 1;
    }
}
