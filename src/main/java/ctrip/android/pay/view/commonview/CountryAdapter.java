/*
 * Shows a list of countries in which each entry is either a selectable country row (type 0) or a
 * smaller label row (any other type). getView inflates the row layout only when there is no
 * recycled view, and it caches the child views in a ViewHolder stored as the view's tag. loadData
 * then styles and fills the row according to its type. Only type 0 rows are reported as enabled,
 * so label rows cannot be clicked. setData copies the caller's entries into the adapter's own
 * list.
 */
package ctrip.android.pay.view.commonview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import ctrip.android.pay.R;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.view.viewmodel.CountryViewModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends ListChoiceAdapter<CountryViewModel> {

    public CountryAdapter() {
        // Starts with an empty list so that getCount returns 0 before any data arrives and setData
        // can clear and refill it without a null check.
        data = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When a patch interface is registered for this slot, the call is handed to it and the
        // local body is skipped.
        if (PatchDispatcher.getInterface("", 4) != null) {
            return (View) PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{position, convertView, parent}, this);
        }
        ViewHolder holder;
        if (convertView == null) {
            // The view is inflated with a null parent, so it has no layout params yet; loadData
            // creates them in that case.
            convertView
                    = LayoutInflater.from(CtripPayInit.INSTANCE.getApplication()).inflate(
                    R.layout.pay_layout_country_select_item,
                    null);
            holder = new ViewHolder();
            holder.infoTextView = (TextView) convertView
                    .findViewById(R.id.name_eng);
            holder.tipTextView = (TextView) convertView
                    .findViewById(R.id.name_chn);
            holder.splitView = convertView.findViewById(R.id.line);
            // The holder is kept as the tag so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        loadData(holder, position, convertView);
        return convertView;
    }

    @Override
    public boolean isItemEnabled(int position) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            return (boolean) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[]{position}, this);
        }
        // Positions at or past the end of the list return false instead of reaching data.get.
        return position < data.size() && data.get(position).type == 0;
    }

    @Override
    public void loadData(ViewHolder holder, int position, View convertView) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{holder, position, convertView}, this);
            return;
        }
        CountryViewModel countryViewModel = data.get(position);

        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // Set for a freshly inflated row (null parent); a recycled row keeps the params it was
        // given before.
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A type 0 row is 44dp tall, shows the divider and local name, and uses 14pt black text;
        // any other type is a 20dp label row that hides both.
        if (countryViewModel.type == 0) {
            holder.splitView.setVisibility(View.VISIBLE);
            holder.tipTextView.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.common_list_light_gray_bg_state);
            holder.infoTextView.setTextAppearance(CtripPayInit.INSTANCE.getApplication(), R.style.text_14_000000);
            layoutParams.height = PayResourcesUtilKt.getDimensionPixelOffset(R.dimen.dimen_44dp);
        } else {
            holder.splitView.setVisibility(View.GONE);
            holder.tipTextView.setVisibility(View.GONE);
            holder.infoTextView.setTextAppearance(CtripPayInit.INSTANCE.getApplication(), R.style.pay_text_12_666666);
            convertView.setBackgroundResource(R.drawable.pay_bg_countrylist_label);
            layoutParams.height = PayResourcesUtilKt.getDimensionPixelOffset(R.dimen.DP_20);
        }
        // The params are set back on the view so the new height takes effect on recycled rows too.
        convertView.setLayoutParams(layoutParams);
        holder.tipTextView.setText(countryViewModel.LocalCountryName);
        holder.infoTextView.setText(countryViewModel.CountryName);
    }

    @Override
    public void setData(List<CountryViewModel> data) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{data}, this);
            return;
        }
        // Passing null leaves the list empty; later changes to the caller's list do not reach the
        // adapter.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }

    }

}
