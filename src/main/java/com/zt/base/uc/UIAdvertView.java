package com.zt.base.uc;

public class UIAdvertView<T> {
}
