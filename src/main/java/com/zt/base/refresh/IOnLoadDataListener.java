package com.zt.base.refresh;

/** Asked by a refresh view for data: the first page on a refresh, the next page otherwise. */
public interface IOnLoadDataListener {
    void onLoadData(boolean isRefresh);
}
