package com.zt.base.search;

public class TopSearchResult {
}
