package com.zt.base.mvp.contract;

public interface PayContract {
}
