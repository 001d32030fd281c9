package com.zt.base.utils.permission;

public class ZTPermission {
}
