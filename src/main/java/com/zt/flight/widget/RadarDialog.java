/*
 * Reuses the subsegment dialog layout as a container and adds one row per vendor, with name, tag
 * and price. A tap on a row asks the flight detail for the cabin of that vendor type and passes it
 * to the listener. The dialog itself stays open.
 */
package com.zt.flight.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRadarVendorInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

/** The flight's price at each vendor; a tap books the cabin that vendor sells. */
public class RadarDialog extends Dialog {

    public interface OnCabinSelectListener {
        void onCabinSelected(CabinSimpleModel cabin);
    }

    public RadarDialog(Activity activity, FlightRadarResult radarResult, final FlightDetailModel detailModel,
                       final OnCabinSelectListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flight_subsegment);
        // Rows are appended in the order of the vendor list.
        ViewGroup layout = findViewById(R.id.flight_subsegment_layout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The vendor list is iterated without a null check; an empty list leaves the dialog empty.
        for (final FlightRadarVendorInfo vendor : radarResult.getVendorPriceInfos()) {
            // Inflated without attaching, so it takes the container's layout params; it is added
            // at the end of the loop.
            View row = inflater.inflate(R.layout.list_item_flight_result_vendor, layout, false);
            AppViewUtil.setText(row, R.id.flight_vendor_name, vendor.getVendorName());
            // A null tag shows as empty text.
            AppViewUtil.setText(row, R.id.flight_vendor_tag, vendor.getTagDesc() == null ? "" : vendor.getTagDesc());
            AppViewUtil.setText(row, R.id.flight_vendor_price, "¥" + PubFun.subZeroAndDot(vendor.getPrice()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cabin is looked up at tap time, not when the row is built; the listener
                    // must be non-null.
                    listener.onCabinSelected(detailModel.getCabinByVendorType(vendor.getVendorType()));
                }
            });
            layout.addView(row);
        }
    }
}
