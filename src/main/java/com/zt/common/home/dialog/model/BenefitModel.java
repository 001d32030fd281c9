package com.zt.common.home.dialog.model;

import java.io.Serializable;

/**
 * The reply of the benefit request: resType 1 an activity draw (lot), 2 a benefit to get; a
 * toast instead of the popup; after a draw's report, its result (lotRes).
 */
public class BenefitModel implements Serializable {
    public int resultCode;
    public String resultMessage;
    public int resType;
    public String toast;
    public Lot lot;
    public Lot lotRes;
}
