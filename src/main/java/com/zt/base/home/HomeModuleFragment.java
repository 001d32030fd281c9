package com.zt.base.home;

public class HomeModuleFragment extends com.zt.base.BaseFragment {
}
