/*
 * Keeps the older list's names over GrabDialogFactory. Its listener routes onBuyLowestPrice to
 * onBook, and its Builder's build runs prepare and returns itself. Since prepare reads the detail
 * model, setData must come before build.
 */
package com.zt.flight.widget;

import android.content.Context;

import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightQueryModel;

/** The grab dialog of a sold-out flight ({@link GrabDialogFactory}) under the older list's names (FlightQueryResultFragment). */
public class GrabDialog {

    public interface GrabDialogListener extends GrabDialogFactory.GrabDialogListener {
        void onBook(FlightQueryModel queryModel, FlightDetailModel detailModel);

        @Override
        default void onBuyLowestPrice(FlightQueryModel queryModel, FlightDetailModel detailModel) {
            onBook(queryModel, detailModel);
        }
    }

    public static class Builder extends GrabDialogFactory.GrabDialog {

        public Builder(Context context, GrabDialogListener listener) {
            super(context, listener);
        }

        public Builder build() {
            // Requires setData to have been called first, because prepare dereferences the detail
            // model.
            prepare();
            return this;
        }
    }
}
