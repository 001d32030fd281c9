/*
 * Lists add-on products in a plain list and keeps each product's chosen state on the product model
 * itself. A tap on a row's check flips that flag, redraws the check, then passes the callback a
 * fresh list of every chosen product, built by getSelected in list order. A tap on the name asks
 * the callback for the product's description.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.flight.AdditionalProductModel;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra products offered with a booking (insurance...): name, price and a check; a tap on the
 * check chooses or drops the product and hands on all those chosen.
 */
public class InsuranceAdapter extends BaseAdapter {

    public interface Callback {
        void onSelectChanged(List<AdditionalProductModel> selectedList, IcoView icoView, AdditionalProductModel product);

        void onDescClick(AdditionalProductModel product);
    }

    private final Context context;
    private final List<AdditionalProductModel> products;
    private final int layoutRes;
    private final Callback callback;

    public InsuranceAdapter(Context context, List<AdditionalProductModel> products, int layoutRes, Callback callback) {
        this.context = context;
        // The given list is kept, not copied, so the flags set here are seen through the caller's
        // list; null becomes an empty list.
        this.products = products == null ? new ArrayList<AdditionalProductModel>() : products;
        this.layoutRes = layoutRes;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public AdditionalProductModel getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new list from the flags on each call, so it never holds stale picks; with none
     * chosen it is empty.
     */
    List<AdditionalProductModel> getSelected() {
        List<AdditionalProductModel> selected = new ArrayList<>();
        for (AdditionalProductModel product : products) {
            if (product.isSelected()) {
                selected.add(product);
            }
        }
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        final AdditionalProductModel product = getItem(position);
        AppViewUtil.setText(view, R.id.flight_insurance_name, product.getProductName());
        // The price goes through PubFun.subZeroAndDot, framed by the yuan sign and the per-copy
        // suffix.
        AppViewUtil.setText(view, R.id.flight_insurance_price, "¥" + PubFun.subZeroAndDot(product.getPrice()) + "/份");
        final IcoView check = view.findViewById(R.id.flight_insurance_check);
        check.setSelect(product.isSelected());
        // Listeners are set again on every bind because rows are recycled; each one captures the
        // product of this bind.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the callback runs, so the list and product it gets already
                // show the new state; the callback is used without a null check.
                product.setSelected(!product.isSelected());
                check.setSelect(product.isSelected());
                callback.onSelectChanged(getSelected(), check, product);
            }
        });
        AppViewUtil.setClickListener(view, R.id.flight_insurance_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDescClick(product);
            }
        });
        return view;
    }
}
