package com.zt.base.uc.decoration;

public class SpaceItemDecoration {
}
