package com.zt.base.activity.router;

public class CompatRouterFilter {
}
