package com.zt.base.crn.util;

public class CRNActivityResultManager {
}
