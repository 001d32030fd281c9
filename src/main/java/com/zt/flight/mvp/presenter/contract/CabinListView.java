package com.zt.flight.mvp.presenter.contract;

public interface CabinListView {
}
