package com.zt.base.vbdelegate;

public class LazyViewBindingProperty {
}
