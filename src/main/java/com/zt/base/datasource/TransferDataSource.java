package com.zt.base.datasource;

public class TransferDataSource {
}
