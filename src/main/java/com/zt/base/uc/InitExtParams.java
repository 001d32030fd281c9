package com.zt.base.uc;

/** A tab page that takes extra parameters (e.g. from a link) when it is opened. */
public interface InitExtParams {
    void initExt(String params);
}
