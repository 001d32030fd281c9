package com.zt.base.mvp.presenter;

public class PayPresenter {
}
