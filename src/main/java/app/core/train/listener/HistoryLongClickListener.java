/*
 * On a long press, asks in a dialog whether to clear the whole search history, naming the pressed
 * route in the question. Confirming clears the stored history and the list on the page.
 */
package app.core.train.listener;

import android.view.View;

import com.zt.base.model.KeywordQuery;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** A long press on a past search offers to clear the search history. */
public class HistoryLongClickListener implements View.OnLongClickListener {

    private final HomeTrainQueryFragmentV1 fragment;
    private final KeywordQuery query;

    public HistoryLongClickListener(HomeTrainQueryFragmentV1 fragment, KeywordQuery query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public boolean onLongClick(View v) {
        BaseBusinessUtil.selectDialog(fragment.getActivity(), new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isPositive) {
                if (isPositive) {
                    // This clears every entry, not just the pressed one; the query only fills in
                    // the message.
                    ClearHistoryClickListener.clear(fragment);
                }
            }
        }, "提示", String.format("清除%s-%s等全部搜索历史？", query.getDepartureName(), query.getArrivalName()),
                "取消", "清除");
        // The long press is consumed, so it does not also fire the tap listener that would apply
        // the route.
        return true;
    }
}
