/*
 * Shows a list of StageInfoWarpModel items as a grid of cards and reports taps on them. setData
 * copies the items into stageMethods, the same list object the inner adapter reads, then notifies
 * the adapter; getView paints each card from the model's title, description and mIsSelected flag.
 * A tap goes through select, which drops out-of-range or already-selected items and hands the rest
 * to the wrapper installed by setOnStageSelectedListener, which logs a trace code before
 * forwarding. Selection state lives only in the models' mIsSelected flags, read by the getSelected
 * methods; this view never sets it. Most methods first check PatchDispatcher for a replacement
 * implementation.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.R;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.Views;

import hotfix.patch.dispatch.PatchDispatcher;
import hotfix.patch.dispatch.PatchMethod;

import java.util.ArrayList;
import java.util.List;

public class TakeSpendGridView extends GridView {

    /**
     * Returned by getSelectedPosition when no item has mIsSelected set; it has the same value, -1,
     * as the AdapterView constant of that name, which it hides.
     */
    public static final int INVALID_POSITION = -1;

    public interface OnStageSelectedListener {
        void onStageSelected(int position, StageInfoWarpModel item);
    }

    public LogTraceViewModel logTraceViewModel = new LogTraceViewModel();

    public List<StageInfoWarpModel> stageMethods = new ArrayList<>();
    /**
     * Built around the stageMethods list object itself, so the adapter sees whatever setData
     * writes into it; assigning a new list to stageMethods would leave the adapter reading the old
     * one.
     */
    public TakeSpendAdapter adapter = new TakeSpendAdapter(stageMethods);
    /**
     * Holds the logging wrapper made by setOnStageSelectedListener, not the caller's listener;
     * while it is null, select reports nothing.
     */
    public OnStageSelectedListener onStageSelectedListener;

    public TakeSpendGridView(Context context) {
        this(context, null);
    }

    public TakeSpendGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeSpendGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(adapter);

        // Item taps go through select, which filters them before any listener is told.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1)
                            .invoke(1, new Object[]{parent, view, position, id}, this);
                    return;
                }
                select(position);
            }
        });
    }

    /** Lays the plans out three to a row, each column stretched to an equal share of the width. */
    public void initLayoutManager() {
        setNumColumns(3);
        setStretchMode(STRETCH_COLUMN_WIDTH);
    }

    public void setData(List<StageInfoWarpModel> data) {
        // A registered hotfix patch takes over the method when present
        if (PatchDispatcher.find("", 1) != null) {
            PatchDispatcher.find("", 1).invoke(1, new Object[]{data}, this);
            return;
        }
        // The list is emptied and refilled in place rather than replaced, so it stays the object
        // the adapter holds; null or empty input leaves the grid empty.
        stageMethods.clear();
        if (!CommonUtil.isListEmpty(data)) {
            stageMethods.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void setLogTraceViewModel(LogTraceViewModel logTraceViewModel) {
        if (PatchDispatcher.find("", 2) != null) {
            PatchDispatcher.find("", 2).invoke(2, new Object[]{logTraceViewModel}, this);
            return;
        }
        this.logTraceViewModel = logTraceViewModel;
    }

    public void setOnStageSelectedListener(final OnStageSelectedListener onStageSelectedListener) {
        if (PatchDispatcher.find("", 7) != null) {
            PatchDispatcher.find("", 7).invoke(7, new Object[]{onStageSelectedListener}, this);
            return;
        }

        // Inside the anonymous class the parameter shadows the field, so the wrapper forwards to
        // the listener passed in here, not to itself.
        this.onStageSelectedListener = new OnStageSelectedListener() {
            @Override
            public void onStageSelected(int position, StageInfoWarpModel item) {
                if (PatchDispatcher.find("", 1) != null) {
                    PatchDispatcher.find("", 1).invoke(1, new Object[]{position, item}, this);
                    return;
                }
                // Counts 0 and 1 share one branch, while 3, 6, 9 and 12 each have their own; any
                // other count logs nothing but is still forwarded.
                switch (item.mStageInformationModel.stageCount) {
                    case 1:
                    case 0:
                        PayLogTraceUtil.logCode(new LogTraceViewModel(), "");
                        break;
                    case 3:
                        PayLogTraceUtil.logCode(new LogTraceViewModel(), "");
                        break;
                    case 6:
                        PayLogTraceUtil.logCode(new LogTraceViewModel(), "");
                        break;
                    case 9:
                        PayLogTraceUtil.logCode(new LogTraceViewModel(), "");
                        break;
                    case 12:
                        PayLogTraceUtil.logCode(new LogTraceViewModel(), "");
                        break;
                }

                onStageSelectedListener.onStageSelected(position, item);
            }
        };
    }

    public StageInfoWarpModel getItem(int position) {
        if (PatchDispatcher.find("", 5) != null) {
            return (StageInfoWarpModel) PatchDispatcher.find("", 5)
                    .invoke(5, new Object[]{position}, this);
        }
        // Unlike the adapter's getItem, out-of-range positions, negative ones included, give null
        // instead of throwing.
        if (position < stageMethods.size() && position >= 0) {
            return stageMethods.get(position);
        }
        return null;
    }

    public int getSelectedPosition() {
        if (PatchDispatcher.find("", 3) != null) {
            return (Integer) PatchDispatcher.find("", 3).invoke(3, new Object[0], this);
        }
        // Scans in order and returns the first flagged item, so if several are flagged the lowest
        // index wins; for example, flags false, true, true give 1.
        for (int i = 0; i < stageMethods.size(); i++) {
            if (stageMethods.get(i).mIsSelected) {
                return i;
            }
        }

        return INVALID_POSITION;
    }

    @Override
    public StageInfoWarpModel getSelectedItem() {
        if (PatchDispatcher.find("", 4) != null) {
            return (StageInfoWarpModel) PatchDispatcher.find("", 4).invoke(4, new Object[0], this);
        }
        int position = getSelectedPosition();

        if (position == INVALID_POSITION) {
            return null;
        }

        return stageMethods.get(position);
    }

    @Override
    public View getSelectedView() {
        if (PatchDispatcher.find("", 6) != null) {
            return (View) PatchDispatcher.find("", 6).invoke(6, new Object[0], this);
        }
        int position = getSelectedPosition();

        if (position == INVALID_POSITION) {
            return null;
        }

        // The selected data position is used directly as a child index of the grid.
        return getChildAt(position);
    }

    private void select(final int position) {
        if (PatchDispatcher.find("", 8) != null) {
            PatchDispatcher.find("", 8).invoke(8, new Object[]{position}, this);
            return;
        }
        if (CommonUtil.isListEmpty(stageMethods)) {
            return;
        }

        // Positions past the end of the list are dropped.
        if (position >= stageMethods.size()) {
            return;
        }

        // Tapping the current selection does nothing. select does not change mIsSelected itself,
        // so the listener decides the new selection, and nothing here refreshes the grid to show
        // it.
        if (stageMethods.get(position).mIsSelected) {
            return;
        }

        if(null != onStageSelectedListener) {
            onStageSelectedListener.onStageSelected(position, stageMethods.get(position));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchDispatcher.find("", 9) != null) {
            PatchDispatcher.find("", 9)
                    .invoke(9, new Object[]{widthMeasureSpec, heightMeasureSpec}, this);
            return;
        }
        // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits beside the two mode bits
        // of a MeasureSpec; with AT_MOST the grid may grow to show every row rather than scroll.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Only a wrap_content height gets the expanded spec; fixed or match_parent heights measure
        // normally.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Reads items straight from the shared list, and each item id is its position.
     */
    class TakeSpendAdapter extends BaseAdapter {

        public List<StageInfoWarpModel> stageMethods;

        public TakeSpendAdapter(List<StageInfoWarpModel> stageMethods) {
            this.stageMethods = stageMethods;
        }

        @Override
        public int getCount() {
            if (PatchDispatcher.find("", 1) != null) {
                return (Integer) PatchDispatcher.find("", 1).invoke(1, new Object[0], this);
            }
            return stageMethods.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchDispatcher.find("", 2) != null) {
                return PatchDispatcher.find("", 2).invoke(2, new Object[]{position}, this);
            }
            // There is no bounds check here; getView only asks for positions below getCount.
            return stageMethods.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (PatchDispatcher.find("", 3) != null) {
                return (Long) PatchDispatcher.find("", 3).invoke(3, new Object[]{position}, this);
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchDispatcher.find("", 4) != null) {
                return (View) PatchDispatcher.find("", 4)
                        .invoke(4, new Object[]{position, convertView, parent}, this);
            }
            ViewHolder holder;
            // A recycled view without a holder tag is treated like no view and is inflated fresh;
            // inflating with a null parent means the item layout's root layout params are not
            // applied.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.pay_layout_take_spend_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            StageInfoWarpModel candidate = (StageInfoWarpModel) getItem(position);
            holder.tvStage.setText(candidate.getTitleText());
            holder.tvFee.setText(candidate.getDescText());
            // Background drawable level 1 marks the selected card and 0 the others, so the
            // background is expected to switch its look by level.
            convertView.getBackground().setLevel(candidate.mIsSelected ? 1 : 0);
            // Selected cards use one color for both texts; unselected cards use a separate color
            // for each.
            holder.tvStage.setTextColor(candidate.mIsSelected ? 0xFF19A0F0 : 0xFF666666);
            holder.tvFee.setTextColor(candidate.mIsSelected ? 0xFF19A0F0 : 0xFF999999);

            // 16 and 13 are the starting dp sizes for the title and the description.
            adjustTextSize(holder.tvStage, candidate.getTitleText(), 16);
            adjustTextSize(holder.tvFee, candidate.getDescText(), 13);

            return convertView;
        }

        private void adjustTextSize(final TextView textView, final String text, final int dpOriginalSize) {
            if (PatchDispatcher.find("", 5) != null) {
                PatchDispatcher.find("", 5)
                        .invoke(5, new Object[]{textView, text, dpOriginalSize}, this);
                return;
            }

            // Posted so it runs after the current layout pass, when the TextView has been
            // measured.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchDispatcher.find("", 1) != null) {
                        PatchDispatcher.find("", 1).invoke(1, new Object[0], this);
                        return;
                    }
                    // Resetting to the starting dp size first means each bind begins at the same
                    // size, whatever a recycled view was last set to; the text and a pixel value
                    // from R.dimen.DP_2 then go to Views.adjustTextSize.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpOriginalSize);
                    Views.adjustTextSize(textView, text, getResources().getDimensionPixelOffset(R.dimen.DP_2));
                }
            });
        }

        /**
         * Caches the two text views of one item layout so that rebinding a recycled view skips the
         * lookups.
         */
        class ViewHolder {
            public TextView tvStage;
            public TextView tvFee;

            public ViewHolder(View view) {
                tvStage = Views.findViewById(view, R.id.tv_stage);
                tvFee = Views.findViewById(view, R.id.tv_fee);
            }
        }
    }
}
