/*
 * Adapts a list of search results to grid cells, inflating item_search_rank and setting its index
 * text to the 1-based position and its title text to the result's title.
 */
package com.zt.common.search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.search.TopSearchResult;
import com.zt.search.R;

import java.util.List;

/** The cells of the search rank grid: each result's place and title. */
public class SearchRankAdapter extends BaseAdapter {
    private final Context context;
    private final List<TopSearchResult> results;

    public SearchRankAdapter(Context context, List<TopSearchResult> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return results == null ? 0 : results.size();
    }

    @Override
    public TopSearchResult getItem(int position) {
        // getView calls this only for positions the grid asks for, which getCount keeps inside the
        // list.
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when there is one; both texts are set on every call, so no
        // stale text stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search_rank, parent, false);
        ((TextView) view.findViewById(R.id.search_rank_item_index)).setText(String.valueOf(position + 1));
        // A null entry still gets its rank number but an empty title.
        TopSearchResult result = getItem(position);
        ((TextView) view.findViewById(R.id.search_rank_item_title)).setText(result == null ? "" : result.getTitle());
        return view;
    }
}
