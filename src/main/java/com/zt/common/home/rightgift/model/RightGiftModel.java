package com.zt.common.home.rightgift.model;

import com.zt.base.core.api.res.ZTBaseResponse;

/** The reply of the home rights request: its data is the JSON text of a {@link RightGiftDataModel}. */
public class RightGiftModel extends ZTBaseResponse {
    public String data;
}
