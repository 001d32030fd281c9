package com.zt.base.home.child;

public interface HomeChildPageSwitcher {
}
