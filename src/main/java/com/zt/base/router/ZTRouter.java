package com.zt.base.router;

public class ZTRouter {
}
