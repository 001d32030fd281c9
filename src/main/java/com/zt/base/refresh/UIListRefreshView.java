package com.zt.base.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.R;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A paged list with pull-to-refresh and load-more. It asks its {@link IOnLoadDataListener} for
 * data: page 1 on a refresh ({@link #startRefresh} or a pull), the next page when the list is
 * scrolled to its end. The listener answers with {@link #stopRefresh}, giving the list it now
 * shows; more pages are asked for while that list fills all pages so far
 * (size >= page x page size). An empty answer shows the empty message.
 */
public class UIListRefreshView extends FrameLayout {
    private final PtrZTFrameLayout ptrLayout;
    private final RefreshListView listView;
    private final TextView emptyView;
    private final TextView errorView;
    private final TextView footerView;
    private IOnLoadDataListener loadDataListener;
    private int currentPage = 1;
    private int pageSize = 10;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean hasMore;
    private boolean loading;

    public UIListRefreshView(Context context) {
        this(context, null);
    }

    public UIListRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_ui_list_refresh_view, this, true);
        ptrLayout = findViewById(R.id.refresh_ptr_layout);
        listView = findViewById(R.id.refresh_list_view);
        emptyView = findViewById(R.id.refresh_empty_view);
        errorView = findViewById(R.id.refresh_error_view);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 24, 0, 24);
        footerView.setText(R.string.h7_state_loading);
        footerView.setVisibility(GONE);
        listView.addFooterView(footerView, null, false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return enableRefresh && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                if (totalCount > 0 && first + visibleCount >= totalCount && enableLoadMore && hasMore && !loading) {
                    load(false);
                }
            }
        });
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
    }

    private void load(boolean refresh) {
        loading = true;
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
            footerView.setVisibility(VISIBLE);
        }
        errorView.setVisibility(GONE);
        if (loadDataListener != null) {
            loadDataListener.onLoadData(refresh);
        }
    }

    /** Shows the refresh header and asks the listener for page 1. */
    public void startRefresh() {
        if (ptrLayout.isRefreshing()) {
            return;
        }
        ptrLayout.autoRefresh(true);
        if (!loading) {
            // the header could not start (e.g. not laid out yet): ask for the data anyway
            load(true);
        }
    }

    public void stopRefresh(List<?> data) {
        finishLoading(data, true);
    }

    /** With loadMoreFailed, a failed next page is given up and asked for again on the next scroll. */
    public void stopRefresh(List<?> data, boolean loadMoreFailed) {
        if (loadMoreFailed && currentPage > 1) {
            currentPage--;
            loading = false;
            ptrLayout.refreshComplete();
            footerView.setVisibility(GONE);
            return;
        }
        finishLoading(data, true);
    }

    /** Ends loading without showing the empty message for an empty list. */
    public void stopRefreshNoEmptyView(List<?> data) {
        finishLoading(data, false);
    }

    private void finishLoading(List<?> data, boolean showEmpty) {
        loading = false;
        ptrLayout.refreshComplete();
        int size = data == null ? 0 : data.size();
        hasMore = size > 0 && size >= currentPage * pageSize;
        footerView.setVisibility(GONE);
        emptyView.setVisibility(showEmpty && size == 0 && currentPage == 1 ? VISIBLE : GONE);
    }

    public void showErrorView() {
        loading = false;
        ptrLayout.refreshComplete();
        emptyView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    public void showContentView() {
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    public void setEmptyMessage(String message) {
        emptyView.setText(message);
    }

    /** The page being loaded, from 1. */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setOnLoadDataListener(IOnLoadDataListener listener) {
        loadDataListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /** Adds a header above the items; selectable tells whether it takes item clicks. */
    public void addHeadView(View view, boolean selectable) {
        listView.addHeaderView(view, null, selectable);
    }

    public RefreshListView getRefreshListView() {
        return listView;
    }

    /** The list inside the refresh view; it reports its scroll direction. */
    public static class RefreshListView extends ListView {
        private OnMyScrollListener myScrollListener;
        private final ScrollDirectionListener directionListener = new ScrollDirectionListener() {
            @Override
            protected void onDirection(boolean down) {
                if (myScrollListener != null) {
                    if (down) {
                        myScrollListener.onScrollDown();
                    } else {
                        myScrollListener.onScrollUp();
                    }
                }
            }
        };

        public RefreshListView(Context context) {
            this(context, null);
        }

        public RefreshListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            super.setOnScrollListener(directionListener);
        }

        @Override
        public void setOnScrollListener(OnScrollListener listener) {
            directionListener.setDelegate(listener);
        }

        public void setOnMyScrollListener(OnMyScrollListener listener) {
            myScrollListener = listener;
        }

        /** Starts the refresh of the refresh view that holds this list. */
        public void startRefresh() {
            for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof UIListRefreshView) {
                    ((UIListRefreshView) parent).startRefresh();
                    return;
                }
            }
        }
    }
}
