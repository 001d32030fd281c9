/*
 * Wipes the stored search history, then empties its list on the page and hides it.
 */
package app.core.train.listener;

import android.view.View;

import app.core.train.helper.KeywordHistoryStore;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** Clears the search history and its list. */
public class ClearHistoryClickListener implements View.OnClickListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public ClearHistoryClickListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        clear(fragment);
    }

    /**
     * Package-private and static, so the confirm dialog in HistoryLongClickListener clears the
     * history in exactly the same way.
     */
    static void clear(HomeTrainQueryFragmentV1 fragment) {
        KeywordHistoryStore.clear();
        fragment.historyLayout.removeAllViews();
        fragment.historyLayout.setVisibility(View.GONE);
    }
}
