package com.zt.base.widget.banner;

public interface ViewMaker<T> {
}
