package com.zt.base.widget.expandablerecyclerview.model;

public interface Parent<T> {
}
