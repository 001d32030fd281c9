/*
 * Titled grid of top-search results that reports taps to an outside listener. Construction calls
 * init, which inflates view_search_rank into this frame and looks up the title and grid views.
 * setRankViewData then fills both views and wires the grid's item clicks.
 * setOnRankItemClickListener supplies the receiver those clicks reach, and it is read at click
 * time, so it may be set before or after the data.
 */
package com.zt.common.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.search.TopSearchResult;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ZTClickHelper;
import com.zt.base.widget.IZTView;
import com.zt.search.R;

import java.util.List;

/**
 * describe : 搜索-榜单
 */
public class SearchRankView extends FrameLayout implements IZTView {
    private TextView nameView;
    private GridView gridView;

    /**
     * Checked on each tap rather than captured, so while it is null, taps are dropped.
     */
    private RankItemClickListener listener;

    public SearchRankView(Context context) {
        this(context,null);
    }

    public SearchRankView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public SearchRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context,attrs,defStyleAttr);
    }

    @Override
    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_search_rank, this);
        initViews();
    }

    private void initViews() {
        nameView=findViewById(R.id.search_rank_name_tv);
        gridView=findViewById(R.id.search_rank_gv);
    }

    public void setOnRankItemClickListener(RankItemClickListener listener){
        this.listener=listener;
    }

    /**
     * A fresh adapter is built on every call, and an empty name leaves the previous title text in
     * place.
     */
    public void setRankViewData(String name, List<TopSearchResult> results){
        SearchRankAdapter adapter = new SearchRankAdapter(getContext(), results);
        if(StringUtil.strIsNotEmpty(name)){
            nameView.setText(name);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null) {
                    // Taps that ZTClickHelper.isValidClick rejects are dropped, as are taps when
                    // the list is empty or the tapped entry is null, so the listener only receives
                    // a non-null result.
                    if (ZTClickHelper.isValidClick(view)) {
                        if (!PubFun.isEmpty(results) && results.get(position) != null) {
                            listener.onRankItemClick(position, results.get(position));
                        }
                    }
                }
            }
        });
    }

    public interface RankItemClickListener{
        void onRankItemClick(int position, TopSearchResult rankResult);
    }
}
