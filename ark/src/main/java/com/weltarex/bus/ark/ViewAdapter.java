package com.weltarex.bus.ark;

import android.view.View;

import com.weltarex.bus.ark.widget.ViewListAdapter;

import java.util.List;

/** The favourites screen's pages: bus, then train. */
class ViewAdapter extends ViewListAdapter {

    ViewAdapter(FavoriteActivity activity, List<View> views) {
        super(views);
    }
}
