package com.zt.flight.mvp.presenter;

public class CabinPresenter {
}
