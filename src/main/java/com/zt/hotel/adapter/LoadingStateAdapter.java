/*
 * Shows a single placeholder row in the room section while rooms load, or after loading failed. In
 * the failed state a tap on the row runs the retry listener. Two flags decide whether the row
 * shows and what it says. Each setter keeps the flags from both being true.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;

/** Stands in the room section while the rooms are asked for, or when asking failed (a tap asks again). */
public class LoadingStateAdapter extends HeaderAdapterBase<Object> {

    /**
     * Starts true, so the section shows its loading row from the moment it is built.
     */
    private boolean loading = true;
    private boolean loadFailed;
    private View.OnClickListener retryListener;

    public LoadingStateAdapter(Context context) {
        super(context);
    }

    /**
     * Turning loading on clears a failure; turning it off leaves the failure flag as it is.
     * Neither setter notifies the list, so the caller has to redraw it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            loadFailed = false;
        }
    }

    /**
     * A failure ends loading; with both flags false the section has no rows.
     */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        if (loadFailed) {
            loading = false;
        }
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public int getGroupCount() {
        // One row while loading or failed, none once the rooms have loaded.
        return loading || loadFailed ? 1 : 0;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_loading;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        // The spinner only turns while loading; the text switches between the error and loading
        // strings.
        AppViewUtil.setVisibility(itemView, R.id.detail_loading_progress, loading ? View.VISIBLE : View.GONE);
        AppViewUtil.setText(itemView, R.id.detail_loading_text,
                context.getString(loadFailed ? R.string.h7_state_error : R.string.h7_state_loading));
        // Taps retry only after a failure; otherwise the listener is cleared, which also removes
        // one left on a reused view.
        itemView.setOnClickListener(loadFailed ? retryListener : null);
    }
}
