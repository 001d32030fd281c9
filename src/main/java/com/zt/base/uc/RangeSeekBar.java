package com.zt.base.uc;

public class RangeSeekBar<T> {
}
