package com.zt.base.security.fingeridentify;

public class FingerPass {
}
