package com.zt.base.utils.screenshot;

public class ScreenShotManager {
}
